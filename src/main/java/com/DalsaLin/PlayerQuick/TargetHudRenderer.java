package com.DalsaLin.PlayerQuick;

import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;

/**
 * Shows the persistent target of the current server on the HUD, in the target colour and alpha
 * chosen on the target settings screen.
 */
public class TargetHudRenderer {
    public static void init() {
        HudRenderCallback.EVENT.register((context, tickDelta) -> render(context));
    }

    private static void render(class_332 context) {
        String target = Config.getPersistentTargetForCurrentServer();
        if (target == null || target.isEmpty()) return;
        int rgb = Integer.parseInt(Config.getTargetEspColorHex().substring(1), 16);
        int color = (Config.getTargetEspAlpha() << 24) | rgb;
        context.method_51439(class_310.method_1551().field_1772, class_2561.method_43469("hud.playerquickmenu.target", target), 5, 5, color, false);
    }
}
