// Stand-in for the game: a button that runs its action when clicked while active and visible.
package net.minecraft;

public class class_4185 extends class_4264 {
    private final PressAction onPress;

    protected class_4185(int x, int y, int width, int height, class_2561 message, PressAction onPress) {
        super(x, y, width, height, message);
        this.onPress = onPress;
    }

    public static class_7845 method_46430(class_2561 message, PressAction onPress) {
        return new class_7845(message, onPress);
    }

    @Override
    protected void onClick(class_11909 click) {
        onPress.onPress(this);
    }

    @FunctionalInterface
    public interface PressAction {
        void onPress(class_4185 button);
    }

    public static class class_7845 {
        private final class_2561 message;
        private final PressAction onPress;
        private int x;
        private int y;
        private int width = 150;
        private int height = 20;

        class_7845(class_2561 message, PressAction onPress) {
            this.message = message;
            this.onPress = onPress;
        }

        public class_7845 method_46433(int x, int y) {
            this.x = x;
            this.y = y;
            return this;
        }

        public class_7845 method_46437(int width, int height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public class_7845 method_46434(int x, int y, int width, int height) {
            return method_46433(x, y).method_46437(width, height);
        }

        public class_4185 method_46431() {
            return new class_4185(x, y, width, height, message, onPress);
        }
    }
}
