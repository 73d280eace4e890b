// Stand-in for the game: the chat screen, one line of text. Enter sends it, a line beginning with
// '/' as a command, else as a message, and closes; Escape closes.
package net.minecraft;

import org.lwjgl.glfw.GLFW;

public class class_408 extends class_437 {
    private final String initialText;
    private class_342 field_2382;

    public class_408(String text, boolean draft) {
        super(class_2561.method_43470("Chat"));
        this.initialText = text;
    }

    @Override
    protected void method_25426() {
        field_2382 = new class_342(field_22793, 4, field_22790 - 16, field_22789 - 8, 12, class_2561.method_43473());
        field_2382.method_1880(256);
        field_2382.method_1852(initialText);
        method_37063(field_2382);
        method_25395(field_2382);
    }

    @Override
    public boolean method_25404(class_11908 keyInput) {
        if (keyInput.key() == GLFW.GLFW_KEY_ENTER || keyInput.key() == GLFW.GLFW_KEY_KP_ENTER) {
            String line = field_2382.method_1882().trim();
            class_746 player = class_310.method_1551().field_1724;
            if (line.startsWith("/")) {
                player.field_3944.method_45730(line.substring(1));
            } else if (!line.isEmpty()) {
                player.field_3944.method_45729(line);
            }
            method_25419();
            return true;
        }
        return super.method_25404(keyInput);
    }

    @Override
    public boolean method_25421() {
        return false;
    }
}
