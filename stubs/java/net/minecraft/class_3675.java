// Stand-in for the game: keyboard and mouse keys, their codes, translation keys and names.
package net.minecraft;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.lwjgl.glfw.GLFW;

public class class_3675 {
    private static final Map<Integer, String> KEYBOARD_NAMES = new HashMap<>();

    static {
        // GLFW_KEY_LEFT_SHIFT gives key.keyboard.left.shift, as the game names its keys
        for (Field field : GLFW.class.getFields()) {
            String name = field.getName();
            if (name.startsWith("GLFW_KEY_") && field.getType() == int.class && Modifier.isStatic(field.getModifiers())
                    && !name.equals("GLFW_KEY_LAST")) {
                try {
                    // Names follow the GLFW constant word for word, so keypad keys become
                    // key.keyboard.kp.* and the super keys left.super/right.super, where the game
                    // uses key.keyboard.keypad.* and left.win/right.win; method_15981 rejects
                    // those game names here.
                    KEYBOARD_NAMES.put(field.getInt(null), "key.keyboard." + name.substring(9).toLowerCase(Locale.ROOT).replace('_', '.'));
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }

    public static final class_306 field_16237 = class_307.KEYSYM.method_1447(-1);

    public static class_306 method_15981(String translationKey) {
        for (Map.Entry<Integer, String> entry : KEYBOARD_NAMES.entrySet()) {
            if (entry.getValue().equals(translationKey)) {
                return class_307.KEYSYM.method_1447(entry.getKey());
            }
        }
        if (!translationKey.startsWith("key.mouse.")) {
            throw new IllegalArgumentException("Unknown key name: " + translationKey);
        }
        return switch (translationKey.substring(10)) {
            case "left" -> class_307.MOUSE.method_1447(0);
            case "right" -> class_307.MOUSE.method_1447(1);
            case "middle" -> class_307.MOUSE.method_1447(2);
            default -> class_307.MOUSE.method_1447(Integer.parseInt(translationKey.substring(10)) - 1);
        };
    }

    public static class_306 method_15985(class_11908 keyInput) {
        return class_307.KEYSYM.method_1447(keyInput.key());
    }

    public enum class_307 {
        KEYSYM,
        SCANCODE,
        MOUSE;

        public static final class_307 field_1668 = KEYSYM;
        public static final class_307 field_1672 = MOUSE;

        private final Map<Integer, class_306> keys = new HashMap<>();

        public class_306 method_1447(int code) {
            class_306 key = keys.get(code);
            if (key == null) {
                key = new class_306(this, code, translationKey(code));
                keys.put(code, key);
            }
            return key;
        }

        private String translationKey(int code) {
            if (this == MOUSE) {
                return switch (code) {
                    case 0 -> "key.mouse.left";
                    case 1 -> "key.mouse.right";
                    case 2 -> "key.mouse.middle";
                    default -> "key.mouse." + (code + 1);
                };
            }
            if (code == -1) {
                return "key.keyboard.unknown";
            }
            if (this == SCANCODE) {
                return "scancode." + code;
            }
            return KEYBOARD_NAMES.getOrDefault(code, "key.keyboard.unknown");
        }
    }

    /** A key; each type makes one per code, so keys compare by identity. */
    public static final class class_306 {
        private final class_307 type;
        private final int code;
        private final String translationKey;

        private class_306(class_307 type, int code, String translationKey) {
            this.type = type;
            this.code = code;
            this.translationKey = translationKey;
        }

        public String method_1441() {
            return translationKey;
        }

        public class_307 method_1442() {
            return type;
        }

        public int method_1444() {
            return code;
        }

        /** Readable name: the language's, or one made from the translation key ("Left Shift", "F8"). */
        public class_2561 method_27445() {
            if (class_2561.hasTranslation(translationKey)) {
                return class_2561.method_43471(translationKey);
            }
            if (type == class_307.MOUSE) {
                return class_2561.method_43469("key.mouse.button", code + 1);
            }
            // Where the language lacks the key, a name is built from its words; the game instead
            // asks GLFW for the layout's name of a printable key and otherwise shows the
            // translation key's text.
            StringBuilder name = new StringBuilder();
            for (String word : translationKey.substring(translationKey.indexOf('.', 4) + 1).split("\\.")) {
                if (!name.isEmpty()) {
                    name.append(' ');
                }
                name.append(Character.toUpperCase(word.charAt(0))).append(word.substring(1));
            }
            return class_2561.method_43470(name.toString());
        }
    }
}
