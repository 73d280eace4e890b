// Stand-in for the game: a text field; while focused it takes typed characters up to its max
// length, Backspace deletes, and each change goes to its listener.
package net.minecraft;

import java.util.function.Consumer;

import org.lwjgl.glfw.GLFW;

public class class_342 extends class_339 {
    private String text = "";
    private int maxLength = 32;
    private Consumer<String> changedListener;
    private class_2561 placeholder;

    public class_342(class_327 textRenderer, int x, int y, int width, int height, class_2561 text) {
        super(x, y, width, height, text);
    }

    public void method_1880(int maxLength) {
        this.maxLength = maxLength;
        if (text.length() > maxLength) {
            method_1852(text.substring(0, maxLength));
        }
    }

    public void method_1863(Consumer<String> changedListener) {
        this.changedListener = changedListener;
    }

    public void method_1852(String text) {
        this.text = text.length() > maxLength ? text.substring(0, maxLength) : text;
        if (changedListener != null) {
            changedListener.accept(this.text);
        }
    }

    public String method_1882() {
        return text;
    }

    public void method_47404(class_2561 placeholder) {
        this.placeholder = placeholder;
    }

    @Override
    public boolean method_25400(char chr) {
        // Only characters below space are refused; the game's field also refuses DEL and the
        // section sign, and takes characters only while focused.
        if (!field_22763 || chr < ' ' || text.length() >= maxLength) {
            return false;
        }
        method_1852(text + chr);
        return true;
    }

    @Override
    public boolean method_25404(class_11908 keyInput) {
        // Only Backspace at the end is handled, since there is no cursor; the game's Delete,
        // arrow, selection and clipboard keys do nothing here.
        if (field_22763 && keyInput.key() == GLFW.GLFW_KEY_BACKSPACE && !text.isEmpty()) {
            method_1852(text.substring(0, text.length() - 1));
            return true;
        }
        return false;
    }

    @Override
    protected void method_48579(class_332 context, int mouseX, int mouseY, float delta) {
        class_327 renderer = class_310.method_1551().field_1772;
        int left = method_46426();
        int top = method_46427();
        context.method_25294(left, top, left + field_22758, top + field_22759, 0xFFA0A0A0);
        context.method_25294(left + 1, top + 1, left + field_22758 - 1, top + field_22759 - 1, 0xFF000000);
        int textY = top + (field_22759 - 8) / 2;
        if (text.isEmpty() && placeholder != null) {
            context.method_51439(renderer, placeholder, left + 4, textY, 0xFF707070, false);
        } else {
            String shown = text;
            while (renderer.method_1727(shown) > field_22758 - 8) {
                shown = shown.substring(1);
            }
            context.method_51433(renderer, shown, left + 4, textY, 0xFFE0E0E0, false);
        }
    }

    @Override
    protected void method_47399(class_6382 builder) {
        method_37021(builder);
    }
}
