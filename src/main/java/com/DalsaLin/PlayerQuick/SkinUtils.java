/*
 * Picks a skin texture for a player. A class_11901 instance uses the texture from its method_52814
 * result. Any other player gets a bundled default chosen by name-length parity: "Alex" (4, even)
 * gets alex.png and "Steve" (5, odd) gets steve.png.
 */
package com.DalsaLin.PlayerQuick;

import net.minecraft.class_11901;
import net.minecraft.class_1657;
import net.minecraft.class_2960;
import net.minecraft.class_8685;

public class SkinUtils {
    public static class_2960 getPlayerSkinTexture(class_1657 player) {
        if (player instanceof class_11901 clientPlayer) {
            class_8685 skin = clientPlayer.method_52814();
            return skin.comp_1626().comp_3627();
        }
        return getDefaultSkin(player.method_5477().getString());
    }

    private static class_2960 getDefaultSkin(String playerName) {
        if (playerName.length() % 2 == 0) {
            return class_2960.method_60655("minecraft", "textures/entity/player/slim/alex.png");
        }
        return class_2960.method_60655("minecraft", "textures/entity/player/wide/steve.png");
    }
}
