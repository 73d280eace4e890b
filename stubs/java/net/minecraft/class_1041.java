// Stand-in for the game: the window, a real GLFW window shown at a GUI scale of 1.
package net.minecraft;

public class class_1041 {
    public static final int WIDTH = 960;
    public static final int HEIGHT = 540;

    private final long handle;

    public class_1041(long handle) {
        this.handle = handle;
    }

    public long method_4490() {
        return handle;
    }

    /**
     * Always 960 here; the game's scaled width follows the window's size and GUI scale.
     */
    public int method_4486() {
        return WIDTH;
    }

    public int method_4502() {
        return HEIGHT;
    }
}
