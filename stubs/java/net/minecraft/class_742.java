// Stand-in for the game: a player on the client, with a skin.
package net.minecraft;

import com.mojang.authlib.GameProfile;

public class class_742 extends class_1657 implements class_11901 {
    public class_742(class_638 world, GameProfile profile) {
        super(world, profile);
    }

    @Override
    public class_8685 method_52814() {
        // The texture is made from the player's name; the game gets skins from the profile's
        // textures.
        return new class_8685(new class_8685.TextureAsset(class_2960.method_60655("minecraft", "skins/" + method_5820().toLowerCase())));
    }
}
