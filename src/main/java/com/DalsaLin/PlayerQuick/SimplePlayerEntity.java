/*
 * Builds a player entity from a name alone, in the client's field_1687. Its GameProfile UUID is
 * derived from "OfflinePlayer:" plus the name, so the same name always gives the same UUID. The
 * name overrides return that name, and method_7325 and method_68878 always return false.
 */
package com.DalsaLin.PlayerQuick;

import com.mojang.authlib.GameProfile;

import java.util.UUID;

import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_745;

public class SimplePlayerEntity extends class_745 {
    private final String playerName;

    public SimplePlayerEntity(String playerName) {
        super(class_310.method_1551().field_1687, new GameProfile(UUID.nameUUIDFromBytes(("OfflinePlayer:" + playerName).getBytes()), playerName));
        this.playerName = playerName;
    }

    @Override
    public class_2561 method_5477() {
        return class_2561.method_43470(playerName);
    }

    @Override
    public String method_5820() {
        return playerName;
    }

    @Override
    public boolean method_7325() {
        return false;
    }

    @Override
    public boolean method_68878() {
        return false;
    }
}
