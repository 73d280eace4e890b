/*
 * Checks what the mod does when the game starts: the config it writes, its three registered key
 * bindings, the HUD target text, and a config file that fails to parse. The game is started and
 * the file is captured in BeforeAll, before any reset overwrites it, so the first test sees
 * exactly what start-up wrote. The HUD test resets the game itself first.
 */
package com.DalsaLin.PlayerQuick;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.nio.file.Files;
import java.util.List;

import net.minecraft.class_304;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class StartTest {
    private static JsonObject writtenAtStart;

    @BeforeAll
    static void start() throws Exception {
        TestGame.start();
        writtenAtStart = TestGame.savedConfig();
    }

    @Test
    void loadingTheModWritesDefaultConfigAndRegistersItsThreeKeys() throws Exception {
        JsonObject saved = writtenAtStart;
        // These are GLFW key codes: 259 is Backspace, 297 is F8 and 82 is R, matching the key
        // names checked below.
        assertEquals(259, saved.get("quickMenuKeyCode").getAsInt());
        assertEquals(297, saved.get("commandManagerKeyCode").getAsInt());
        assertEquals(82, saved.get("targetToggleKeyCode").getAsInt());
        assertEquals("OLD_STYLE", saved.get("style").getAsString());
        assertTrue(saved.getAsJsonArray("commands").isEmpty());

        List<class_304> keys = List.of(TestGame.client.field_1690.field_1839);
        assertTrue(keys.contains(PlayerQuickMenu.getQuickMenuKey()));
        assertTrue(keys.contains(PlayerQuickMenu.getCommandManagerKey()));
        assertTrue(keys.contains(PlayerQuickMenu.getTargetToggleKey()));
        assertEquals("key.keyboard.backspace", PlayerQuickMenu.getQuickMenuKey().method_1428());
        assertEquals("key.keyboard.f8", PlayerQuickMenu.getCommandManagerKey().method_1428());
        assertEquals("key.keyboard.r", PlayerQuickMenu.getTargetToggleKey().method_1428());
    }

    @Test
    void hudShowsThePersistentTargetInTheTargetColour() throws Exception {
        TestGame.reset();
        // Opaque pure red. The HUD draws with color (255 << 24) | 0xFF0000 = 0xFFFF0000, the exact
        // value redPixels counts.
        Config.setTargetEspColorHex("#FF0000");
        Config.setTargetEspAlpha(255);
        Config.setPersistentTargetForCurrentServer("Steve");
        assertTrue(redPixels(TestGame.frame()) > 0);

        // An empty target draws nothing, so no red pixel remains.
        Config.setPersistentTargetForCurrentServer("");
        assertFalse(redPixels(TestGame.frame()) > 0);
    }

    @Test
    void aConfigThatCannotBeReadIsLeftAsItIs() throws Exception {
        // The doubled trailing commas make the JSON invalid. load must leave the file byte for
        // byte as it was rather than write defaults over it.
        String broken = "{\"commands\": [{\"name\": \"Hi\"}],,";
        Files.writeString(TestGame.CONFIG, broken);
        Config.load();
        assertEquals(broken, Files.readString(TestGame.CONFIG));
    }

    private static int redPixels(BufferedImage image) {
        int count = 0;
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                // Only an exact opaque-red ARGB value counts; blended edge pixels do not.
                if (image.getRGB(x, y) == 0xFFFF0000) {
                    count++;
                }
            }
        }
        return count;
    }
}
