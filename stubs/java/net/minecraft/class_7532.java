// Stand-in for the game: draws a player's head. No skin art can be had, so a blank square.
package net.minecraft;

public final class class_7532 {
    private class_7532() {
    }

    public static void method_44445(class_332 context, class_2960 texture, int x, int y, int size, boolean hat, boolean upsideDown, int color) {
        context.method_25294(x, y, x + size, y + size, 0xFFB0B0B0);
    }
}
