/*
 * Queues two notifications and measures the boxes that TestGame.notifications finds in a rendered
 * frame: their right edges, their vertical spacing, their width and how long they last. The game
 * is started and reset once in BeforeAll rather than through GameTest.
 */
package com.DalsaLin.PlayerQuick;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.minecraft.class_1041;
import net.minecraft.class_2561;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class NotificationTest {
    @BeforeAll
    static void start() throws Exception {
        TestGame.start();
        TestGame.reset();
    }

    @Test
    void twoNotificationsStandOneUnderTheOtherAtTheTopRightForTwoSeconds() throws Exception {
        NotificationManager.showNotification(class_2561.method_43470("First notification"));
        NotificationManager.showNotification(class_2561.method_43470("Second"));
        List<int[]> boxes = TestGame.notifications(TestGame.frame());
        assertEquals(2, boxes.size());
        int lineHeight = TestGame.client.field_1772.field_2000;
        for (int[] box : boxes) {
            // Both boxes end 10 pixels from the window's right edge.
            assertEquals(class_1041.WIDTH - 10, box[0] + box[2]);
        }
        // A box is one line plus 10 pixels tall, and the next box starts 5 pixels below it.
        assertEquals(boxes.get(0)[1] + lineHeight + 10 + 5, boxes.get(1)[1]);
        // A box is the text's width plus 20 pixels wide.
        assertEquals(TestGame.client.field_1772.method_1727("First notification") + 20, boxes.get(0)[2]);

        // After 2.1 seconds neither box is drawn any more.
        Thread.sleep(2100);
        assertTrue(TestGame.notifications(TestGame.frame()).isEmpty());
    }
}
