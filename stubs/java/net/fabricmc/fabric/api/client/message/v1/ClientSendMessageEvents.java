// Stand-in for Fabric API: listeners that may change each chat command before the client sends it.
package net.fabricmc.fabric.api.client.message.v1;

import net.fabricmc.fabric.api.event.Event;

public final class ClientSendMessageEvents {
    public static final Event<ModifyCommand> MODIFY_COMMAND = new Event<>();

    private ClientSendMessageEvents() {
    }

    @FunctionalInterface
    public interface ModifyCommand {
        String modifySendCommand(String command);
    }
}
