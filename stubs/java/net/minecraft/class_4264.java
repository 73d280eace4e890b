// Stand-in for the game: a widget pressed by a click, drawn as a box with its message.
package net.minecraft;

public abstract class class_4264 extends class_339 {
    protected class_4264(int x, int y, int width, int height, class_2561 message) {
        super(x, y, width, height, message);
    }

    @Override
    protected void method_48579(class_332 context, int mouseX, int mouseY, float delta) {
        // A plain box here; the game draws buttons with textures.
        drawBox(context, method_25369());
    }

    @Override
    protected void method_47399(class_6382 builder) {
        method_37021(builder);
    }
}
