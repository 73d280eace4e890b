// Stand-in for the game: a text, literal or translated through the language files
// assets/<namespace>/lang/en_us.json of the game and of each loaded mod.
package net.minecraft;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.IllegalFormatException;
import java.util.Map;

import net.fabricmc.loader.api.FabricLoader;

public class class_2561 {
    private static Map<String, String> language;

    private final String text;
    private final Object[] args;
    private final boolean translatable;
    final class_124 formatting;

    private class_2561(String text, Object[] args, boolean translatable, class_124 formatting) {
        this.text = text;
        this.args = args;
        this.translatable = translatable;
        this.formatting = formatting;
    }

    public static class_2561 method_43471(String key) {
        return new class_2561(key, new Object[0], true, null);
    }

    public static class_2561 method_43469(String key, Object... args) {
        return new class_2561(key, args, true, null);
    }

    public static class_2561 method_43470(String text) {
        return new class_2561(text, new Object[0], false, null);
    }

    public static class_2561 method_43473() {
        return method_43470("");
    }

    /**
     * Returns a new text and leaves this one unchanged; the game's formatted() changes the style
     * of the text it is called on and returns that same text.
     */
    public class_2561 method_27692(class_124 formatting) {
        return new class_2561(text, args, translatable, formatting);
    }

    public String getString() {
        if (!translatable) {
            return text;
        }
        String pattern = translate(text);
        if (args.length == 0) {
            return pattern;
        }
        Object[] values = new Object[args.length];
        for (int i = 0; i < args.length; i++) {
            values[i] = args[i] instanceof class_2561 inner ? inner.getString() : args[i];
        }
        try {
            // String.format also fills specifiers such as %d; the game's translated text takes
            // only %s, %n$s and %%, and shows the raw pattern for any other.
            return String.format(pattern, values);
        } catch (IllegalFormatException e) {
            return pattern;
        }
    }

    /** The language's string for a key, or the key itself when no language file holds it. */
    static synchronized String translate(String key) {
        if (language == null) {
            language = new HashMap<>();
            load("minecraft");
            FabricLoader.getInstance().getModIds().forEach(class_2561::load);
        }
        return language.getOrDefault(key, key);
    }

    static synchronized boolean hasTranslation(String key) {
        return !translate(key).equals(key);
    }

    private static void load(String namespace) {
        String path = "assets/" + namespace + "/lang/en_us.json";
        try (InputStream in = class_2561.class.getClassLoader().getResourceAsStream(path)) {
            if (in == null) {
                return;
            }
            try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                Map<String, String> strings = new Gson().fromJson(reader, new TypeToken<Map<String, String>>() { }.getType());
                language.putAll(strings);
            }
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read " + path, e);
        }
    }
}
