// Stand-in for the game: a button cycling through values; a click steps to the next value,
// shows its text and calls the callback.
package net.minecraft;

import java.util.List;
import java.util.function.Function;
import java.util.function.Supplier;

public class class_5676<T> extends class_4264 {
    private final List<T> values;
    private final Function<T, class_2561> valueToText;
    private final UpdateCallback<T> callback;
    private T value;

    private class_5676(int x, int y, int width, int height, class_2561 label, List<T> values, T value,
                       Function<T, class_2561> valueToText, UpdateCallback<T> callback) {
        super(x, y, width, height, label);
        this.values = values;
        this.valueToText = valueToText;
        this.callback = callback;
        method_32605(value);
    }

    public static <T> class_5677<T> method_75345(Function<T, class_2561> valueToText, Supplier<T> initialValue) {
        return new class_5677<>(valueToText, initialValue);
    }

    public T method_32603() {
        return value;
    }

    public void method_32605(T value) {
        this.value = value;
        // The text shown is only the value's text in this stub, unlike the game, which by default
        // shows the label followed by the value.
        method_25355(valueToText.apply(value));
    }

    @Override
    protected void onClick(class_11909 click) {
        // Each click steps one value forward and wraps to the first, ignoring the shift key,
        // unlike the game, where a shift-click steps backward.
        method_32605(values.get((values.indexOf(value) + 1) % values.size()));
        callback.onValueChange(this, value);
    }

    @FunctionalInterface
    public interface UpdateCallback<T> {
        void onValueChange(class_5676<T> button, T value);
    }

    public static class class_5677<T> {
        private final Function<T, class_2561> valueToText;
        private final Supplier<T> initialValue;
        private List<T> values = List.of();

        class_5677(Function<T, class_2561> valueToText, Supplier<T> initialValue) {
            this.valueToText = valueToText;
            this.initialValue = initialValue;
        }

        @SafeVarargs
        public final class_5677<T> method_32624(T... values) {
            this.values = List.of(values);
            return this;
        }

        public class_5676<T> method_32617(int x, int y, int width, int height, class_2561 label, UpdateCallback<T> callback) {
            return new class_5676<>(x, y, width, height, label, values, initialValue.get(), valueToText, callback);
        }
    }
}
