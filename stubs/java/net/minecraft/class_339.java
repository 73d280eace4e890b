// Stand-in for the game: a widget on a screen, with its place, size, message and input handlers.
package net.minecraft;

public abstract class class_339 {
    private int x;
    private int y;
    public int field_22758;
    public int field_22759;
    public boolean field_22763 = true;
    public boolean field_22764 = true;
    private class_2561 message;
    private boolean hovered;

    public class_339(int x, int y, int width, int height, class_2561 message) {
        this.x = x;
        this.y = y;
        this.field_22758 = width;
        this.field_22759 = height;
        this.message = message;
    }

    public int method_46426() {
        return x;
    }

    public int method_46427() {
        return y;
    }

    public void method_46421(int x) {
        this.x = x;
    }

    public void method_46419(int y) {
        this.y = y;
    }

    public int method_25368() {
        return field_22758;
    }

    public int method_25364() {
        return field_22759;
    }

    public void method_25355(class_2561 message) {
        this.message = message;
    }

    public class_2561 method_25369() {
        return message;
    }

    public boolean method_25405(double mouseX, double mouseY) {
        return field_22763 && field_22764 && mouseX >= x && mouseY >= y && mouseX < x + field_22758 && mouseY < y + field_22759;
    }

    public boolean method_49606() {
        return hovered;
    }

    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        if (field_22764) {
            hovered = method_25405(mouseX, mouseY);
            method_48579(context, mouseX, mouseY, delta);
        }
    }

    protected abstract void method_48579(class_332 context, int mouseX, int mouseY, float delta);

    protected abstract void method_47399(class_6382 builder);

    protected void method_37021(class_6382 builder) {
        builder.method_37034(class_6381.field_33788, message);
    }

    /** A left click on the widget runs onClick. */
    public boolean method_25402(class_11909 click, boolean doubled) {
        if (click.method_74245() == 0 && method_25405(click.comp_4798(), click.comp_4799())) {
            // No press sound is played; the game's widget plays its click sound before running
            // onClick.
            onClick(click);
            return true;
        }
        return false;
    }

    protected void onClick(class_11909 click) {
    }

    public boolean method_25406(class_11909 click) {
        return false;
    }

    public boolean method_25403(class_11909 click, double deltaX, double deltaY) {
        return false;
    }

    public boolean method_25401(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        return false;
    }

    public boolean method_25404(class_11908 keyInput) {
        return false;
    }

    public boolean method_16803(class_11908 keyInput) {
        return false;
    }

    /** A typed character. */
    public boolean method_25400(char chr) {
        return false;
    }

    /** The plain look of a widget: a box with its message in the middle. */
    protected void drawBox(class_332 context, class_2561 text) {
        int left = method_46426();
        int top = method_46427();
        context.method_25294(left, top, left + field_22758, top + field_22759, field_22763 ? (hovered ? 0xFF8080A0 : 0xFF606060) : 0xFF303030);
        context.method_25294(left + 1, top + 1, left + field_22758 - 1, top + field_22759 - 1, field_22763 ? 0xFF404040 : 0xFF202020);
        context.method_27534(class_310.method_1551().field_1772, text, left + field_22758 / 2, top + (field_22759 - 8) / 2,
                field_22763 ? 0xFFFFFFFF : 0xFFA0A0A0);
    }
}
