/*
 * Shared by every test class. It starts the game once on play.example.net with Steve and Alex in
 * the world, and resets the config and client state between tests. Keys that the mod polls are
 * pressed physically with java.awt.Robot and waited for through GLFW, while screen input calls the
 * current screen's handlers directly. It also reads private fields by reflection, parses the saved
 * config file, and finds notification boxes in rendered frames by their colour.
 */
package com.DalsaLin.PlayerQuick;

import static org.junit.jupiter.api.Assertions.fail;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.Robot;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_11908;
import net.minecraft.class_11909;
import net.minecraft.class_1041;
import net.minecraft.class_310;
import net.minecraft.class_339;
import net.minecraft.class_3966;
import net.minecraft.class_437;
import net.minecraft.class_742;
import net.minecraft.client.main.Main;

import org.lwjgl.glfw.GLFW;

/** Starts the stand-in game with the mod as its start does, and drives it as a player would. */
final class TestGame {
    /**
     * A relative path under the working directory: reset writes it and Config.load reads it.
     */
    static final Path CONFIG = Path.of("config", "playerquickmenu.json");
    static class_310 client;
    /**
     * Created once in start; hold and release use it.
     */
    private static Robot robot;

    private TestGame() {
    }

    /** The README's game: on play.example.net, with Steve and Alex in the world. */
    static class_310 start() throws Exception {
        // Deleting the file makes start-up write its own defaults, which StartTest reads.
        Files.deleteIfExists(CONFIG);
        client = Main.start("--server", "play.example.net", "Steve", "Alex");
        robot = new Robot();
        client.tick();
        return client;
    }

    /** Back to the default config, no screen, nobody aimed at, nothing sent; notifications stay still. */
    static void reset() throws IOException {
        // Config.load turns "{}" into the default settings and writes them back, so tests can read
        // keys such as the toggles before changing them.
        Files.writeString(CONFIG, "{}");
        Config.load();
        Config.setTextAnimationEnabled(false);
        client.method_1507(null);
        // The crosshair target that aimAt sets.
        client.field_1765 = null;
        client.field_1724.field_3944.sent.clear();
        // The same seven ticks the tests run between menu openings.
        ticks(7);
    }

    static void ticks(int count) {
        for (int i = 0; i < count; i++) {
            client.tick();
        }
    }

    static class_742 player(String name) {
        return client.field_1687.method_18456().stream().filter(p -> p.method_5820().equals(name)).findFirst().orElseThrow();
    }

    static void aimAt(String name) {
        // Wraps the named player in a class_3966, or clears the aim for null. player throws if the
        // name is not in the world.
        client.field_1765 = name == null ? null : new class_3966(player(name));
    }

    static List<String> sent() {
        // The live list, which reset clears.
        return client.field_1724.field_3944.sent;
    }

    static JsonObject savedConfig() throws IOException {
        return JsonParser.parseString(Files.readString(CONFIG)).getAsJsonObject();
    }

    // Physical keys, pressed with java.awt.Robot to the focused window; the mod polls them each tick.

    static void hold(int glfwKey) {
        robot.keyPress(awtKey(glfwKey));
        // After the key press, the loop waits until GLFW reports the key down, then runs a tick so
        // the mod's polling sees it.
        waitFor(glfwKey, GLFW.GLFW_PRESS);
        client.tick();
    }

    static void release(int glfwKey) {
        robot.keyRelease(awtKey(glfwKey));
        waitFor(glfwKey, GLFW.GLFW_RELEASE);
        client.tick();
    }

    static void tap(int glfwKey) {
        hold(glfwKey);
        release(glfwKey);
    }

    private static void waitFor(int glfwKey, int state) {
        // Gives the window five seconds to receive the key; if it never does, for example because
        // it lacks focus, the test fails.
        long end = System.currentTimeMillis() + 5000;
        while (GLFW.glfwGetKey(client.method_22683().method_4490(), glfwKey) != state) {
            if (System.currentTimeMillis() > end) {
                fail("the window did not get key " + glfwKey);
            }
            client.pollEvents();
        }
    }

    private static int awtKey(int glfwKey) {
        if (glfwKey >= GLFW.GLFW_KEY_F1 && glfwKey <= GLFW.GLFW_KEY_F12) {
            // F1 to F12 are contiguous in both code sets: F8 maps to VK_F1 + 7.
            return KeyEvent.VK_F1 + glfwKey - GLFW.GLFW_KEY_F1;
        }
        return switch (glfwKey) {
            case GLFW.GLFW_KEY_BACKSPACE -> KeyEvent.VK_BACK_SPACE;
            case GLFW.GLFW_KEY_ESCAPE -> KeyEvent.VK_ESCAPE;
            default -> glfwKey; // letters and digits share their codes
        };
    }

    // Screen input, as the host's input hands it to the current screen.

    static class_437 screen() {
        return client.field_1755;
    }

    static void click(double x, double y, int button) {
        // Press, then release only if a screen is still open, since the press can close it.
        screen().method_25402(new class_11909(x, y, button), false);
        if (screen() != null) {
            screen().method_25406(new class_11909(x, y, button));
        }
    }

    static void click(class_339 widget) {
        // Clicks the widget's centre with the left button.
        click(widget.method_46426() + widget.method_25368() / 2.0, widget.method_46427() + widget.method_25364() / 2.0, 0);
    }

    static void type(String text) {
        for (char chr : text.toCharArray()) {
            // Sends one typed character per call to the current screen.
            screen().method_25400(chr);
        }
    }

    static void key(int glfwKey) {
        // Press, then release only if the press left a screen open.
        screen().method_25404(new class_11908(glfwKey, 0, 0));
        if (screen() != null) {
            screen().method_16803(new class_11908(glfwKey, 0, 0));
        }
    }

    @SuppressWarnings("unchecked")
    static <T> T field(Object owner, String name) throws ReflectiveOperationException {
        // Walks up the class chain, so the first class declaring the name wins and private fields
        // of superclasses are found too.
        for (Class<?> type = owner.getClass(); type != null; type = type.getSuperclass()) {
            try {
                Field field = type.getDeclaredField(name);
                field.setAccessible(true);
                return (T) field.get(owner);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        throw new NoSuchFieldException(name);
    }

    // Frames

    static BufferedImage frame() {
        // Renders a frame and returns it as an image.
        return client.frame(0, 0);
    }

    /** The notification boxes drawn at the top right of a frame, top to bottom: {left, top, width}. */
    static List<int[]> notifications(BufferedImage image) {
        List<int[]> boxes = new ArrayList<>();
        // Scans the column one pixel inside each box's right edge; NotificationTest expects boxes
        // to end at WIDTH - 10.
        int right = class_1041.WIDTH - 11;
        for (int y = 0; y < class_1041.HEIGHT; y++) {
            boolean box = image.getRGB(right, y) == 0xFF333333;
            // A box starts where a 0xFF333333 pixel has no box pixel above it, so each box is
            // counted once, at its top row.
            boolean above = y > 0 && image.getRGB(right, y - 1) == 0xFF333333;
            if (box && !above) {
                int left = right;
                // Walks left along the top row to the box's left edge.
                while (image.getRGB(left - 1, y) == 0xFF333333) {
                    left--;
                }
                // The width is right + 1 - left, so left + width = WIDTH - 10.
                boxes.add(new int[]{left, y, right + 1 - left});
            }
        }
        return boxes;
    }

    /** Whether a frame shows a notification box sized for this text. */
    static boolean showsNotification(String text) {
        // Matches on box width alone, so two texts of the same pixel width can't be told apart.
        int width = client.field_1772.method_1727(text) + 20;
        return notifications(frame()).stream().anyMatch(box -> box[2] == width);
    }
}
