// Stand-in for the game: a player, named by its profile.
package net.minecraft;

import com.mojang.authlib.GameProfile;

public class class_1657 extends class_1297 {
    private final GameProfile profile;

    public class_1657(class_638 world, GameProfile profile) {
        this.profile = profile;
    }

    @Override
    public class_2561 method_5477() {
        return class_2561.method_43470(profile.name());
    }

    public String method_5820() {
        return profile.name();
    }

    /**
     * Always false in this stub; the game's player answers from its game mode.
     */
    public boolean method_7325() {
        return false;
    }

    public boolean method_68878() {
        return false;
    }
}
