/*
 * Polls every configured macro binding once per tick against the live keyboard or mouse state and
 * fires its command only on the press edge, so holding a key runs it once. A fired binding takes a
 * command by index from one of two Config lists, checks it against the current server address,
 * resolves a player target, fills in placeholders and then sends, suggests or copies the text. The
 * pressedKeys set is the only state kept between ticks.
 */
package com.DalsaLin.PlayerQuick;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.class_1657;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_408;

import org.lwjgl.glfw.GLFW;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MacroManager {
    private static final Logger LOGGER = LoggerFactory.getLogger(MacroManager.class);
    /**
     * Identity strings of bindings seen held on the last poll; an entry is added on press and
     * removed on release, which gives the edge detection. Bindings with equal type, code, target
     * flag and index share one entry.
     */
    private final Set<String> pressedKeys = new HashSet<>();

    public void handleTick(class_310 client) {
        // While polling is skipped, pressedKeys is left untouched, so a binding still held when
        // polling resumes does not fire again until it is released.
        if (client == null || client.field_1724 == null || client.method_22683() == null || client.field_1755 != null) return;
        List<Config.MacroBinding> bindings = Config.getMacroBindings();
        if (bindings == null || bindings.isEmpty()) return;

        long windowHandle = client.method_22683().method_4490();
        for (Config.MacroBinding binding : bindings) {
            boolean isPressed;
            // Any keyType other than MOUSE is read as a keyboard key code.
            if ("MOUSE".equals(binding.keyType)) {
                isPressed = GLFW.glfwGetMouseButton(windowHandle, binding.keyCode) == GLFW.GLFW_PRESS;
            } else {
                isPressed = GLFW.glfwGetKey(windowHandle, binding.keyCode) == GLFW.GLFW_PRESS;
            }
            // Example: a mouse binding on button 1 with isTarget true and index 0 gives
            // "MOUSE:1:true:0".
            String keyId = binding.keyType + ":" + binding.keyCode + ":" + binding.isTarget + ":" + binding.commandIndex;
            boolean wasPressed = pressedKeys.contains(keyId);

            if (isPressed && !wasPressed) {
                pressedKeys.add(keyId);
                executeBoundCommand(client, binding);
            } else if (!isPressed && wasPressed) {
                pressedKeys.remove(keyId);
            }
        }
    }

    private void executeBoundCommand(class_310 client, Config.MacroBinding binding) {
        // isTarget picks which list the index points into; an index outside that list, such as 3
        // in a three-element list, makes the press do nothing.
        var commands = binding.isTarget ? Config.getTargetCommands() : Config.getCommands();
        if (binding.commandIndex < 0 || binding.commandIndex >= commands.size()) return;

        var command = commands.get(binding.commandIndex);
        String currentServerIp = ServerUtils.getCurrentServerIp();

        // A null or empty serverIps list lets the command run on any server; otherwise the list
        // must hold the current address or an empty string, which acts as a wildcard.
        if (command.serverIps != null && !command.serverIps.isEmpty()) {
            boolean matchesServer = command.serverIps.contains("") || command.serverIps.contains(currentServerIp);
            if (!matchesServer) return;
        }

        // Target bindings use only the persistent target; others prefer the player under the
        // crosshair and fall back to the persistent one.
        class_1657 target = binding.isTarget ? getPersistentTarget(client) : getPersistentOrCrosshairTarget(client);
        if (target == null) {
            NotificationManager.showNotification(class_2561.method_43471("notification.playerquickmenu.notarget"));
            return;
        }

        // {player} and {name} both become the target's name and {me} the local player's, so "msg
        // {player} hi from {me}" names both players.
        String formatted = command.value.replace("{player}", target.method_5477().getString())
                .replace("{name}", target.method_5477().getString())
                .replace("{me}", client.field_1724.method_5477().getString());

        // Types not listed fall through and do nothing; SEND_AND_COPY copies the target's name
        // rather than the formatted text.
        switch (command.type) {
            case "RUN_COMMAND" -> sendCommandOrChat(client, formatted);
            case "SUGGEST_COMMAND" -> client.method_1507(new class_408(formatted, false));
            case "COPY_TO_CLIPBOARD" -> {
                client.field_1774.method_1455(formatted);
                NotificationManager.showNotification(class_2561.method_43471("notification.playerquickmenu.copytext"));
            }
            case "SEND_AND_COPY" -> {
                sendCommandOrChat(client, formatted);
                client.field_1774.method_1455(target.method_5477().getString());
                NotificationManager.showNotification(class_2561.method_43471("notification.playerquickmenu.copyname"));
            }
        }
    }

    private void sendCommandOrChat(class_310 client, String value) {
        String toSend = value.trim();
        // After trimming, a leading slash is stripped and the rest goes to method_45730; text
        // without one goes to method_45729.
        if (toSend.startsWith("/")) {
            toSend = toSend.substring(1);
            client.field_1724.field_3944.method_45730(toSend);
        } else {
            client.field_1724.field_3944.method_45729(toSend);
        }
    }

    /**
     * Matches the name stored for this server against field_1687's players ignoring case; with no
     * match, or no field_1687, a player is built from the name via createSimplePlayer. Returns
     * null when no name is stored.
     */
    public static class_1657 getPersistentTarget(class_310 client) {
        String persistent = Config.getPersistentTargetForCurrentServer();
        if (persistent == null || persistent.isEmpty()) return null;
        if (client.field_1687 != null) {
            for (class_1657 p : client.field_1687.method_18456()) {
                if (p.method_5477().getString().equalsIgnoreCase(persistent)) return p;
            }
        }
        return PlayerQuickMenu.createSimplePlayer(persistent);
    }

    public static class_1657 getPersistentOrCrosshairTarget(class_310 client) {
        class_1657 crosshairTarget = QuickInteractionMenu.findTargetPlayer();
        if (crosshairTarget != null) return crosshairTarget;
        return getPersistentTarget(client);
    }
}
