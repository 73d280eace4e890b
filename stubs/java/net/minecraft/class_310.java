// Stand-in for the game: the client. It owns a real GLFW window and hands that window's input to
// the current screen; its tick and its frame are called by the game's start and by tests alike.
package net.minecraft;

import com.mojang.authlib.GameProfile;
import com.terraformersmc.modmenu.api.ModMenuApi;

import java.awt.image.BufferedImage;
import java.util.List;
import java.util.UUID;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.fabricmc.loader.api.FabricLoader;

import org.lwjgl.glfw.GLFW;
import org.lwjgl.glfw.GLFWErrorCallback;

public class class_310 {
    private static class_310 instance;

    public class_746 field_1724;
    public class_638 field_1687;
    public class_437 field_1755;
    public class_315 field_1690;
    public final class_327 field_1772 = new class_327();
    public final class_309 field_1774;
    public class_239 field_1765;
    /** The entity the camera is on: the local player, or the one a spectator watches. */
    public class_1297 field_1719;
    private final class_1041 window;
    private final class_642 server;
    private final class_1144 soundManager = new class_1144();
    private final class_1076 languageManager = new class_1076();
    private String pendingChat;
    private int heldButton = -1;
    private double cursorX;
    private double cursorY;

    /** Opens the window and makes the world with the local player; server null means single player. */
    public class_310(String username, class_642 server) {
        instance = this;
        this.server = server;
        GLFWErrorCallback.createPrint(System.err).set();
        if (!GLFW.glfwInit()) {
            throw new IllegalStateException("GLFW cannot start: is there an X display?");
        }
        GLFW.glfwWindowHint(GLFW.GLFW_RESIZABLE, GLFW.GLFW_FALSE);
        long handle = GLFW.glfwCreateWindow(class_1041.WIDTH, class_1041.HEIGHT, "Minecraft (stand-in) - PlayerQuickMenu", 0, 0);
        if (handle == 0) {
            throw new IllegalStateException("GLFW cannot open a window");
        }
        GLFW.glfwMakeContextCurrent(handle);
        GLFW.glfwShowWindow(handle);
        GLFW.glfwFocusWindow(handle);
        window = new class_1041(handle);
        field_1774 = new class_309(handle);
        GLFW.glfwSetKeyCallback(handle, (w, key, scancode, action, mods) -> onKey(key, scancode, action, mods));
        GLFW.glfwSetCharCallback(handle, (w, codepoint) -> {
            if (field_1755 != null) {
                for (char chr : Character.toChars(codepoint)) {
                    field_1755.method_25400(chr);
                }
            }
        });
        GLFW.glfwSetMouseButtonCallback(handle, (w, button, action, mods) -> onMouseButton(button, action));
        GLFW.glfwSetCursorPosCallback(handle, (w, x, y) -> onCursor(x, y));
        GLFW.glfwSetScrollCallback(handle, (w, h, v) -> {
            if (field_1755 != null) {
                field_1755.method_25401(cursorX, cursorY, h, v);
            }
        });
        field_1687 = new class_638();
        field_1724 = new class_746(field_1687, profile(username));
        field_1687.method_18456().add(field_1724);
        field_1719 = field_1724;
    }

    public static class_310 method_1551() {
        return instance;
    }

    public static GameProfile profile(String name) {
        return new GameProfile(UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes()), name);
    }

    public void method_1507(class_437 screen) {
        field_1755 = screen;
        // The previous screen's removed() is not called here, while the game's setScreen calls it
        // before switching.
        if (screen != null) {
            screen.method_25423(this, window.method_4486(), window.method_4502());
        }
    }

    public class_1041 method_22683() {
        return window;
    }

    public boolean method_1542() {
        return server == null;
    }

    public class_642 method_1558() {
        return server;
    }

    public class_1297 method_1560() {
        return field_1719;
    }

    public boolean method_1569() {
        return GLFW.glfwGetWindowAttrib(window.method_4490(), GLFW.GLFW_FOCUSED) == GLFW.GLFW_TRUE;
    }

    public class_1144 method_1483() {
        return soundManager;
    }

    public class_1076 method_1526() {
        return languageManager;
    }

    /** Handles the window's waiting input; a chat opened by a key opens after it, so its key's character stays out. */
    public void pollEvents() {
        GLFW.glfwPollEvents();
        if (pendingChat != null) {
            method_1507(new class_408(pendingChat, false));
            pendingChat = null;
        }
    }

    /** One game tick: input, Fabric's END_CLIENT_TICK listeners, the current screen's tick. */
    public void tick() {
        // START_CLIENT_TICK listeners are never run; Fabric fires them at the start of each game
        // tick.
        pollEvents();
        for (ClientTickEvents.EndTick listener : ClientTickEvents.END_CLIENT_TICK.listeners()) {
            listener.onEndTick(this);
        }
        if (field_1755 != null) {
            field_1755.method_25393();
        }
    }

    /** One frame: the world, the HUD callbacks, the current screen, then the tooltip it asked for. */
    public BufferedImage frame(int mouseX, int mouseY) {
        BufferedImage image = new BufferedImage(class_1041.WIDTH, class_1041.HEIGHT, BufferedImage.TYPE_INT_ARGB);
        class_332 context = new class_332(image);
        context.method_25294(0, 0, class_1041.WIDTH, class_1041.HEIGHT, 0xFF5D7A94);
        // Other players are flat figures in a row laid out by figure(), not drawn where they stand
        // in a world.
        List<class_742> others = others();
        for (int i = 0; i < others.size(); i++) {
            int[] box = figure(i, others.size());
            int middle = (box[0] + box[2]) / 2;
            context.method_27534(field_1772, others.get(i).method_5477(), middle, box[1] - 12, 0xFFFFFFFF);
            context.method_25294(middle - 12, box[1], middle + 12, box[1] + 24, 0xFFB0B0B0);
            context.method_25294(box[0], box[1] + 26, box[2], box[3], 0xFF8C8C8C);
        }
        int cx = class_1041.WIDTH / 2;
        int cy = class_1041.HEIGHT / 2;
        context.method_25294(cx - 5, cy, cx + 6, cy + 1, 0xFFFFFFFF);
        context.method_25294(cx, cy - 5, cx + 1, cy + 6, 0xFFFFFFFF);
        for (HudRenderCallback listener : HudRenderCallback.EVENT.listeners()) {
            // The tick delta is fixed at 1.0 for the HUD and the screen; the game passes how far
            // the current tick has progressed.
            listener.onHudRender(context, 1.0f);
        }
        if (field_1755 != null) {
            field_1755.method_25420(context, mouseX, mouseY, 1.0f);
            if (field_1755 != null) {
                field_1755.method_25394(context, mouseX, mouseY, 1.0f);
            }
        }
        context.drawTooltip(class_1041.WIDTH, class_1041.HEIGHT);
        return image;
    }

    /** Aiming stands in for turning the camera: the crosshair hits the player whose figure is under the mouse. */
    public void aim(double mouseX, double mouseY) {
        field_1765 = null;
        List<class_742> others = others();
        for (int i = 0; i < others.size(); i++) {
            int[] box = figure(i, others.size());
            if (mouseX >= box[0] && mouseX < box[2] && mouseY >= box[1] && mouseY < box[3]) {
                field_1765 = new class_3966(others.get(i));
            }
        }
    }

    private List<class_742> others() {
        return field_1687.method_18456().stream().filter(p -> p != field_1724).toList();
    }

    /** The i-th of n figures standing in a row across the world view: left, top, right, bottom. */
    private static int[] figure(int i, int n) {
        int middle = class_1041.WIDTH * (i + 1) / (n + 1);
        int top = class_1041.HEIGHT / 2 - 60;
        return new int[]{middle - 20, top, middle + 20, top + 120};
    }

    private void onKey(int key, int scancode, int action, int mods) {
        class_11908 input = new class_11908(key, scancode, mods);
        if (field_1755 != null) {
            if (action == GLFW.GLFW_RELEASE) {
                field_1755.method_16803(input);
            } else {
                field_1755.method_25404(input);
            }
            return;
        }
        class_304.method_1416(class_3675.method_15985(input), action != GLFW.GLFW_RELEASE);
        if (action != GLFW.GLFW_PRESS) {
            return;
        }
        if (key == GLFW.GLFW_KEY_T) {
            pendingChat = "";
        } else if (key == GLFW.GLFW_KEY_SLASH) {
            pendingChat = "/";
        } else if (key == GLFW.GLFW_KEY_ESCAPE) {
            // stands in for ModMenu's Configure button
            for (ModMenuApi api : FabricLoader.getInstance().getEntrypoints("modmenu", ModMenuApi.class)) {
                method_1507(api.getModConfigScreenFactory().create(null));
            }
        }
    }

    private void onMouseButton(int button, int action) {
        class_11909 click = new class_11909(cursorX, cursorY, button);
        if (action == GLFW.GLFW_PRESS) {
            heldButton = button;
        } else if (button == heldButton) {
            heldButton = -1;
        }
        if (field_1755 == null) {
            class_304.method_1416(class_3675.class_307.MOUSE.method_1447(button), action == GLFW.GLFW_PRESS);
        } else if (action == GLFW.GLFW_PRESS) {
            // doubled is always false here; the game passes true when a click quickly follows
            // another on the same button.
            field_1755.method_25402(click, false);
        } else {
            field_1755.method_25406(click);
        }
    }

    private void onCursor(double x, double y) {
        double dx = x - cursorX;
        double dy = y - cursorY;
        cursorX = x;
        cursorY = y;
        if (heldButton >= 0 && field_1755 != null) {
            field_1755.method_25403(new class_11909(x, y, heldButton), dx, dy);
        }
    }
}
