// Stand-in for Fabric Loader: reads each fabric.mod.json on the classpath, makes its entrypoints
// and runs the client ones.
package net.fabricmc.loader.api;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.fabricmc.api.ClientModInitializer;

public final class FabricLoader {
    private static final FabricLoader INSTANCE = new FabricLoader();

    private final List<String> modIds = new ArrayList<>();
    private final Map<String, List<String>> entrypointClasses = new LinkedHashMap<>();
    private final Map<String, List<Object>> entrypoints = new LinkedHashMap<>();

    private FabricLoader() {
        try {
            Enumeration<URL> files = FabricLoader.class.getClassLoader().getResources("fabric.mod.json");
            while (files.hasMoreElements()) {
                try (Reader reader = new InputStreamReader(files.nextElement().openStream(), StandardCharsets.UTF_8)) {
                    JsonObject mod = JsonParser.parseReader(reader).getAsJsonObject();
                    modIds.add(mod.get("id").getAsString());
                    if (mod.has("entrypoints")) {
                        for (Map.Entry<String, JsonElement> kind : mod.getAsJsonObject("entrypoints").entrySet()) {
                            // Each entry is read as a plain class name; fabric.mod.json also
                            // allows an object with "adapter" and "value", on which getAsString
                            // fails here, and "Class::member" references are not resolved.
                            for (JsonElement name : kind.getValue().getAsJsonArray()) {
                                entrypointClasses.computeIfAbsent(kind.getKey(), k -> new ArrayList<>()).add(name.getAsString());
                            }
                        }
                    }
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read fabric.mod.json", e);
        }
    }

    public static FabricLoader getInstance() {
        return INSTANCE;
    }

    public List<String> getModIds() {
        return Collections.unmodifiableList(modIds);
    }

    /** Makes every entrypoint, then calls onInitializeClient() on the client ones. */
    public void loadMods() {
        for (Map.Entry<String, List<String>> kind : entrypointClasses.entrySet()) {
            List<Object> made = new ArrayList<>();
            for (String className : kind.getValue()) {
                try {
                    made.add(Class.forName(className).getDeclaredConstructor().newInstance());
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException("Cannot make entrypoint " + className, e);
                }
            }
            entrypoints.put(kind.getKey(), made);
        }
        // Only the "client" entrypoints run here; Fabric Loader also runs each "main"
        // ModInitializer's onInitialize() before them, which never happens in this stub.
        for (ClientModInitializer initializer : getEntrypoints("client", ClientModInitializer.class)) {
            initializer.onInitializeClient();
        }
    }

    public <T> List<T> getEntrypoints(String key, Class<T> type) {
        List<T> result = new ArrayList<>();
        for (Object entrypoint : entrypoints.getOrDefault(key, List.of())) {
            result.add(type.cast(entrypoint));
        }
        return result;
    }
}
