// Stand-in for the game: the network handler. It runs Fabric's MODIFY_COMMAND on each command, then
// prints what it sends and keeps it in a list, as no server is there to take it.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.client.message.v1.ClientSendMessageEvents;

public class class_634 {
    /** Each command sent, with its '/', and each chat message, in order. */
    public final List<String> sent = new ArrayList<>();

    public void method_45730(String command) {
        for (ClientSendMessageEvents.ModifyCommand listener : ClientSendMessageEvents.MODIFY_COMMAND.listeners()) {
            command = listener.modifySendCommand(command);
        }
        send("/" + command, "command");
    }

    public void method_45729(String message) {
        send(message, "message");
    }

    private void send(String line, String kind) {
        sent.add(line);
        System.out.println("[Chat] sent " + kind + ": " + line);
    }
}
