// Stand-in for the game: the local player, with its network handler; a spectator or not.
package net.minecraft;

import com.mojang.authlib.GameProfile;

public class class_746 extends class_742 {
    public final class_634 field_3944 = new class_634();
    public boolean spectator;

    public class_746(class_638 world, GameProfile profile) {
        super(world, profile);
    }

    @Override
    public boolean method_7325() {
        return spectator;
    }
}
