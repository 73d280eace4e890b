/*
 * Reports the current server for display and for command filtering. When method_1542() is true it
 * returns the singleplayer text or an empty IP. Otherwise the values come from method_1558(), with
 * fallbacks when that returns null.
 */
package com.DalsaLin.PlayerQuick;

import net.minecraft.class_1657;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_642;

public class ServerUtils {
    public static String getCurrentServerName() {
        class_310 client = class_310.method_1551();
        if (client.method_1542()) {
            return class_2561.method_43471("server.playerquickmenu.singleplayer").getString();
        }
        class_642 server = client.method_1558();
        return server != null ? server.field_3752 : class_2561.method_43471("server.playerquickmenu.unknown").getString();
    }

    /**
     * The empty string means only commands whose serverIps contain "" appear in the menu.
     */
    public static String getCurrentServerIp() {
        class_310 client = class_310.method_1551();
        if (client.method_1542()) {
            return "";
        }
        class_642 server = client.method_1558();
        return server != null ? server.field_3761 : "";
    }

    public static String getPlayerRank(class_1657 player) {
        return class_2561.method_43471("rank.playerquickmenu.player").getString();
    }
}
