/*
 * Tests how the persistent target is picked: in spectator mode by the crosshair or the camera
 * entity, by the toggle key, and by target commands sent in chat. Targets are saved under
 * persistentTargets, keyed by server address. The game runs on play.example.net.
 */
package com.DalsaLin.PlayerQuick;

import static com.DalsaLin.PlayerQuick.TestGame.client;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;

import net.minecraft.class_1657;
import net.minecraft.class_2561;
import net.minecraft.class_408;

import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

class TargetTest extends GameTest {
    private static String notification(String key, Object... args) {
        return class_2561.method_43469("notification.playerquickmenu." + key, args).getString();
    }

    private static void sendInChat(String line) {
        client.method_1507(new class_408(line, false));
        TestGame.key(GLFW.GLFW_KEY_ENTER);
    }

    private static JsonObject persistentTargets() throws Exception {
        return TestGame.savedConfig().getAsJsonObject("persistentTargets");
    }

    @Test
    void aSpectatorGetsTheCrosshairPlayerOnlyWithCrosshairPriority() throws Exception {
        // The test makes the client a spectator viewing Alex. The finally block restores both
        // fields, so that later tests see the normal player.
        client.field_1724.spectator = true;
        client.field_1719 = TestGame.player("Alex");
        try {
            TestGame.aimAt("Steve");
            TestGame.tap(GLFW.GLFW_KEY_BACKSPACE);
            // Crosshair priority is on by default, so the aimed Steve wins over the camera entity.
            assertEquals("Steve", TestGame.<class_1657>field(TestGame.screen(), "targetPlayer").method_5820());

            client.method_1507(null);
            TestGame.ticks(7);
            Config.setCrosshairPriorityInSpectator(false);
            TestGame.tap(GLFW.GLFW_KEY_BACKSPACE);
            // With priority off, the camera entity Alex becomes the target.
            assertEquals("Alex", TestGame.<class_1657>field(TestGame.screen(), "targetPlayer").method_5820());
        } finally {
            client.field_1724.spectator = false;
            client.field_1719 = client.field_1724;
        }
    }

    @Test
    void theToggleKeySetsTheAimedPlayerAndTwoQuickPressesAtNobodyClearIt() throws Exception {
        TestGame.aimAt("Steve");
        TestGame.tap(GLFW.GLFW_KEY_R);
        assertEquals("Steve", persistentTargets().get("play.example.net").getAsString());
        assertTrue(TestGame.showsNotification(notification("targetset", "Steve")));

        // The pause keeps the next press from counting as a quick second press after the first. At
        // nobody, the first press only shows "no target" and keeps Steve, and the second quick
        // press clears it.
        Thread.sleep(600);
        TestGame.aimAt(null);
        TestGame.tap(GLFW.GLFW_KEY_R);
        assertTrue(TestGame.showsNotification(notification("notarget")));
        assertEquals("Steve", Config.getPersistentTargetForCurrentServer());

        TestGame.tap(GLFW.GLFW_KEY_R);
        assertTrue(persistentTargets().isEmpty());
        assertTrue(TestGame.showsNotification(notification("targetcleared")));
    }

    @Test
    void aSentTargetCommandSetsTheTargetOfThisServerOnlyAndFollowsTheKeywords() throws Exception {
        // With the default keywords, "/tp Steve" sets the target for this server only.
        sendInChat("/tp Steve");
        JsonObject targets = persistentTargets();
        assertEquals(1, targets.size());
        assertEquals("Steve", targets.get("play.example.net").getAsString());

        // The keywords now hold only "tpa", so "/tp" no longer sets a target and "/tpa" does.
        Config.setTargetCommandKeywordsFromCsv("tpa");
        sendInChat("/tp Alex");
        assertEquals("Steve", Config.getPersistentTargetForCurrentServer());
        sendInChat("/tpa Alex");
        assertEquals("Alex", Config.getPersistentTargetForCurrentServer());
    }
}
