/*
 * Keeps a static, oldest-first list of short text toasts drawn right-aligned near the top of the
 * HUD, stacked downward. showNotification appends an entry on the row below the existing ones; the
 * HUD callback registered at client start draws every entry each frame, fading it in and out when
 * animation is on and sliding it toward its target row. Entries at least two seconds old are
 * dropped during rendering, after which the rest are given new target rows and slide up to close
 * the gap. All of this state is shared by both paths.
 */
package com.DalsaLin.PlayerQuick;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class NotificationManager implements ClientModInitializer {
    private static final Logger LOGGER = LoggerFactory.getLogger(NotificationManager.class);
    /**
     * An entry's position in this list decides its row.
     */
    private static final List<Notification> notifications = new ArrayList<>();
    private static final long NOTIFICATION_DURATION = 2000; // ms
    private static final float FADE_DURATION = 500.0f; // ms for fade in/out
    private static final float ALPHA_THRESHOLD = 0.2f; // Threshold for appearance/disappearance
    private static final float SHIFT_DURATION = 300.0f; // ms for shifting animation

    /**
     * Read once when the class loads, so later config changes take effect only if this field is
     * reassigned.
     */
    public static boolean ENABLE_TEXT_ANIMATION = Config.isTextAnimationEnabled();

    @Override
    public void onInitializeClient() {
        // The tick delta is ignored; timing comes from the wall clock.
        HudRenderCallback.EVENT.register((context, tickDelta) -> renderNotifications(context));
        LOGGER.info("NotificationManager initialized with HudRenderCallback");
    }

    private static class Notification {
        class_2561 message;
        long startTime;
        float yOffset;
        float targetYOffset;
        /**
         * -1 means no slide is running; otherwise it is the time a slide from yOffset toward
         * targetYOffset began.
         */
        long shiftStartTime;

        Notification(class_2561 message, long startTime, float yOffset) {
            this.message = message;
            this.startTime = startTime;
            this.yOffset = yOffset;
            this.targetYOffset = yOffset;
            this.shiftStartTime = -1;
        }
    }

    public static void showNotification(class_2561 message) {
        class_310 client = class_310.method_1551();
        if (client.field_1772 == null) {
            LOGGER.warn("Cannot show notification: textRenderer is null");
            return;
        }

        // A new entry starts on its final row, so it needs no slide.
        float newYOffset = calculateInitialYOffset(client);
        notifications.add(new Notification(message, System.currentTimeMillis(), newYOffset));

        updateTargetYOffsets();
    }

    private static float calculateInitialYOffset(class_310 client) {
        // The first row sits 10 from the top and each row takes field_2000 plus 10 padding plus a
        // 5 gap; with field_2000 of 9 and two entries present, the new one lands at 10 + 2 * 24 =
        // 58.
        float yOffset = 10;
        int padding = 10;
        int notificationHeight = client.field_1772.field_2000 + padding;
        for (Notification notification : notifications) {
            yOffset += notificationHeight + 5;
        }
        return yOffset;
    }

    private static void updateTargetYOffsets() {
        float currentYOffset = 10;
        int padding = 10;
        class_310 client = class_310.method_1551();
        int notificationHeight = client.field_1772.field_2000 + padding;

        for (Notification notification : notifications) {
            notification.targetYOffset = currentYOffset;
            // A slide already running keeps its start time when its target changes, so it
            // continues from the same yOffset toward the new target.
            if (notification.yOffset != notification.targetYOffset && notification.shiftStartTime == -1) {
                notification.shiftStartTime = System.currentTimeMillis();
            }
            currentYOffset += notificationHeight + 5;
        }
    }

    static void renderNotifications(class_332 context) {
        class_310 client = class_310.method_1551();
        if (client.field_1772 == null) return;

        long currentTime = System.currentTimeMillis();
        List<Notification> notificationsToRemove = new ArrayList<>();

        for (Notification notification : notifications) {
            long elapsedTime = currentTime - notification.startTime;
            // Expired entries are collected and removed after the loop, since removing inside the
            // for-each would throw ConcurrentModificationException.
            if (elapsedTime >= NOTIFICATION_DURATION) {
                notificationsToRemove.add(notification);
                continue;
            }

            // With animation on, alpha ramps over the first and last 500 ms and is then smoothed;
            // at 100 ms the linear 0.2 becomes 0.04 * 2.6 = 0.104, below the threshold, so the
            // entry is not drawn that frame.
            float alpha = ENABLE_TEXT_ANIMATION ? 0.0f : 1.0f;
            if (ENABLE_TEXT_ANIMATION) {
                if (elapsedTime < FADE_DURATION) {
                    alpha = (float) elapsedTime / FADE_DURATION;
                } else if (elapsedTime > NOTIFICATION_DURATION - FADE_DURATION) {
                    alpha = (float) (NOTIFICATION_DURATION - elapsedTime) / FADE_DURATION;
                } else {
                    alpha = 1.0f;
                }
                alpha = alpha * alpha * (3 - 2 * alpha);
                alpha = Math.max(0.0f, Math.min(1.0f, alpha));
            }

            if (ENABLE_TEXT_ANIMATION && alpha < ALPHA_THRESHOLD) continue;

            float currentYOffset = notification.yOffset;
            if (notification.shiftStartTime != -1) {
                long shiftElapsed = currentTime - notification.shiftStartTime;
                // The slide is linear: 150 ms into a move from 58 to 34 the entry draws at 58 +
                // (34 - 58) * 0.5 = 46.
                float shiftProgress = Math.min((float) shiftElapsed / SHIFT_DURATION, 1.0f);
                currentYOffset = notification.yOffset + (notification.targetYOffset - notification.yOffset) * shiftProgress;

                // yOffset moves to the target only when the slide ends, which is also when the
                // slide is cleared.
                if (shiftProgress >= 1.0f) {
                    notification.yOffset = notification.targetYOffset;
                    notification.shiftStartTime = -1;
                }
            }

            int padding = 10;
            String messageText = notification.message.getString();
            int notificationWidth = client.field_1772.method_1727(messageText) + padding * 2;
            // Right-aligned with a 10-pixel margin from the method_4486 width.
            int notificationX = client.method_22683().method_4486() - notificationWidth - 10;
            int notificationY = (int) currentYOffset;
            int notificationHeight = client.field_1772.field_2000 + padding;

            // Alpha fills the top byte of the ARGB colours; alpha 0.5 gives 127, so the background
            // becomes 0x7F333333.
            int alphaInt = (int) (alpha * 255);
            int backgroundColor = (alphaInt << 24) | 0x333333;
            int textColor = (alphaInt << 24) | 0xFFFFFF;

            context.method_25294(notificationX, notificationY, notificationX + notificationWidth, notificationY + notificationHeight, backgroundColor);
            context.method_51433(client.field_1772, messageText, notificationX + padding, notificationY + padding / 2, textColor, false);
        }

        notifications.removeAll(notificationsToRemove);
        // Retargeting after a removal makes the remaining entries slide up into the freed rows.
        if (!notificationsToRemove.isEmpty()) {
            updateTargetYOffsets();
        }
    }
}
