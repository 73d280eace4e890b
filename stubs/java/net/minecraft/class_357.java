// Stand-in for the game: a slider holding a value from 0 to 1.
package net.minecraft;

public abstract class class_357 extends class_339 {
    protected double field_22753;

    public class_357(int x, int y, int width, int height, class_2561 text, double value) {
        super(x, y, width, height, text);
        this.field_22753 = value;
    }

    protected abstract void method_25346();

    protected abstract void method_25344();

    /**
     * No handle is drawn, unlike the game, which shows one at the value.
     */
    @Override
    protected void method_48579(class_332 context, int mouseX, int mouseY, float delta) {
        drawBox(context, method_25369());
    }

    @Override
    protected void method_47399(class_6382 builder) {
        method_37021(builder);
    }
}
