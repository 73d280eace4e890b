// Stand-in for the game: the options, holding the vanilla movement bindings and every binding
// registered through Fabric's KeyBindingHelper.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;

import org.lwjgl.glfw.GLFW;

public class class_315 {
    private static final class_304.class_11900 MOVEMENT = new class_304.class_11900(class_2960.method_60655("minecraft", "movement"));
    private static final class_304.class_11900 MISC = new class_304.class_11900(class_2960.method_60655("minecraft", "misc"));

    public final class_304 field_1894 = key("key.forward", GLFW.GLFW_KEY_W, MOVEMENT);
    public final class_304 field_1913 = key("key.left", GLFW.GLFW_KEY_A, MOVEMENT);
    public final class_304 field_1881 = key("key.back", GLFW.GLFW_KEY_S, MOVEMENT);
    public final class_304 field_1849 = key("key.right", GLFW.GLFW_KEY_D, MOVEMENT);
    public final class_304 field_1903 = key("key.jump", GLFW.GLFW_KEY_SPACE, MOVEMENT);
    public final class_304 field_1832 = key("key.sneak", GLFW.GLFW_KEY_LEFT_SHIFT, MOVEMENT);
    public final class_304 field_1867 = key("key.sprint", GLFW.GLFW_KEY_LEFT_CONTROL, MOVEMENT);
    public final class_304 field_1824 = key("key.togglePerspective", GLFW.GLFW_KEY_F5, MISC);
    /**
     * Only these eight game bindings plus the registered ones; the game's list has many more, such
     * as attack and inventory.
     */
    public final class_304[] field_1839;

    /** Made after the mods have loaded; binds each binding once, as the game does loading its options file. */
    public class_315() {
        List<class_304> all = new ArrayList<>(List.of(field_1894, field_1913, field_1881, field_1849,
                field_1903, field_1832, field_1867, field_1824));
        all.addAll(KeyBindingHelper.registered());
        field_1839 = all.toArray(new class_304[0]);
        // Defaults only; the game reads saved keys from its options file.
        for (class_304 binding : field_1839) {
            binding.method_1422(binding.defaultKey);
        }
        class_304.method_1426();
    }

    private static class_304 key(String id, int code, class_304.class_11900 category) {
        return new class_304(id, class_3675.class_307.KEYSYM, code, category);
    }
}
