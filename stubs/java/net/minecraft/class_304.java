// Stand-in for the game: a key binding, its bound key and pressed state, and the lookup from keys
// to bindings that the game's input uses.
package net.minecraft;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class class_304 {
    private static final List<class_304> ALL = new ArrayList<>();
    private static final Map<class_3675.class_306, List<class_304>> BY_KEY = new HashMap<>();

    private final String id;
    private final class_11900 category;
    final class_3675.class_306 defaultKey;
    private class_3675.class_306 boundKey;
    private boolean pressed;

    public class_304(String id, class_3675.class_307 type, int code, class_11900 category) {
        this.id = id;
        this.category = category;
        this.defaultKey = type.method_1447(code);
        this.boundKey = defaultKey;
        ALL.add(this);
        method_1426();
    }

    public void method_1422(class_3675.class_306 key) {
        boundKey = key;
    }

    public String method_1428() {
        return boundKey.method_1441();
    }

    public int method_1430(class_304 other) {
        int byCategory = category.id().toString().compareTo(other.category.id().toString());
        return byCategory != 0 ? byCategory : id.compareTo(other.id);
    }

    public static void method_1426() {
        BY_KEY.clear();
        for (class_304 binding : ALL) {
            BY_KEY.computeIfAbsent(binding.boundKey, k -> new ArrayList<>()).add(binding);
        }
    }

    /** The game's input: a key went down or up while no screen was open. */
    public static void method_1416(class_3675.class_306 key, boolean pressed) {
        for (class_304 binding : BY_KEY.getOrDefault(key, List.of())) {
            binding.method_23481(pressed);
        }
    }

    public class_2561 method_16007() {
        return boundKey.method_27445();
    }

    /**
     * Only a keysym binding matches here; the game's binding also matches a scancode binding when
     * the key code is unknown.
     */
    public boolean method_1417(class_11908 keyInput) {
        return boundKey.method_1442() == class_3675.class_307.KEYSYM && boundKey.method_1444() == keyInput.key();
    }

    public void method_23481(boolean pressed) {
        this.pressed = pressed;
    }

    public boolean method_1434() {
        return pressed;
    }

    /** A category of key bindings, named by an identifier. */
    public record class_11900(class_2960 id) {
    }
}
