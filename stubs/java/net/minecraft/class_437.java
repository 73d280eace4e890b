// Stand-in for the game: a screen. A click goes to the child under the mouse, which takes focus;
// keys, typed characters, drags and releases go to the focused child; Escape closes the screen
// when no child used it. Render draws the visible children.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

import org.lwjgl.glfw.GLFW;

public abstract class class_437 {
    protected final class_2561 title;
    public int field_22789;
    public int field_22790;
    protected class_327 field_22793;
    private final List<class_339> children = new ArrayList<>();
    private class_339 focused;

    protected class_437(class_2561 title) {
        this.title = title;
    }

    /** Called by the client once this is its current screen. */
    public final void method_25423(class_310 client, int width, int height) {
        field_22789 = width;
        field_22790 = height;
        field_22793 = client.field_1772;
        method_37067();
        method_25426();
    }

    protected void method_25426() {
    }

    public void method_25419() {
        class_310.method_1551().method_1507(null);
    }

    public void method_25420(class_332 context, int mouseX, int mouseY, float delta) {
        context.method_25294(0, 0, field_22789, field_22790, 0x80101010);
    }

    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        for (class_339 child : List.copyOf(children)) {
            child.method_25394(context, mouseX, mouseY, delta);
        }
    }

    public void method_25393() {
    }

    public boolean method_25421() {
        return true;
    }

    public List<class_339> method_25396() {
        return children;
    }

    protected <T extends class_339> T method_37063(T widget) {
        children.add(widget);
        return widget;
    }

    protected void method_25395(class_339 child) {
        focused = child;
    }

    protected void method_37067() {
        children.clear();
        focused = null;
    }

    public boolean method_25402(class_11909 click, boolean doubled) {
        for (class_339 child : List.copyOf(children)) {
            if (child.method_25405(click.comp_4798(), click.comp_4799()) && child.method_25402(click, doubled)) {
                focused = child;
                return true;
            }
        }
        return false;
    }

    public boolean method_25406(class_11909 click) {
        return focused != null && focused.method_25406(click);
    }

    public boolean method_25403(class_11909 click, double deltaX, double deltaY) {
        return focused != null && focused.method_25403(click, deltaX, deltaY);
    }

    public boolean method_25401(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        for (class_339 child : List.copyOf(children)) {
            if (child.method_25405(mouseX, mouseY) && child.method_25401(mouseX, mouseY, horizontalAmount, verticalAmount)) {
                return true;
            }
        }
        return false;
    }

    public boolean method_25404(class_11908 keyInput) {
        if (focused != null && focused.method_25404(keyInput)) {
            return true;
        }
        // method_25421 is not consulted, so Escape closes even a screen that returns false from
        // it; the game checks Escape and that method first, before the focused child gets the key.
        if (keyInput.key() == GLFW.GLFW_KEY_ESCAPE) {
            method_25419();
            return true;
        }
        return false;
    }

    public boolean method_16803(class_11908 keyInput) {
        return focused != null && focused.method_16803(keyInput);
    }

    public boolean method_25400(char chr) {
        return focused != null && focused.method_25400(chr);
    }
}
