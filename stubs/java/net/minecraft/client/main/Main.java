// Stand-in for the game's start: makes the client and its window, loads the mods through the
// stand-in Fabric Loader, makes the options, then runs until the window is closed.
package net.minecraft.client.main;

import java.awt.image.BufferedImage;
import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.List;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1041;
import net.minecraft.class_310;
import net.minecraft.class_315;
import net.minecraft.class_642;
import net.minecraft.class_742;
import net.minecraft.class_745;

import org.lwjgl.BufferUtils;
import org.lwjgl.glfw.GLFW;
import org.lwjgl.opengl.GL;
import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL12;

public final class Main {
    private static final long TICK_NANOS = 50_000_000L;

    private Main() {
    }

    public static void main(String[] args) {
        class_310 client = start(args);
        long handle = client.method_22683().method_4490();
        GL.createCapabilities();
        GLFW.glfwSwapInterval(1);
        IntBuffer pixels = BufferUtils.createIntBuffer(class_1041.WIDTH * class_1041.HEIGHT);
        double[] mouseX = new double[1];
        double[] mouseY = new double[1];
        long nextTick = System.nanoTime();
        while (!GLFW.glfwWindowShouldClose(handle)) {
            client.pollEvents();
            for (int ticks = 0; System.nanoTime() >= nextTick && ticks < 10; ticks++) {
                client.tick();
                nextTick += TICK_NANOS;
            }
            GLFW.glfwGetCursorPos(handle, mouseX, mouseY);
            if (client.field_1755 == null) {
                client.aim(mouseX[0], mouseY[0]);
            }
            BufferedImage image = client.frame((int) mouseX[0], (int) mouseY[0]);
            pixels.clear();
            for (int row = class_1041.HEIGHT - 1; row >= 0; row--) {
                for (int x = 0; x < class_1041.WIDTH; x++) {
                    pixels.put(image.getRGB(x, row));
                }
            }
            pixels.flip();
            GL11.glDrawPixels(class_1041.WIDTH, class_1041.HEIGHT, GL12.GL_BGRA, GL12.GL_UNSIGNED_INT_8_8_8_8_REV, pixels);
            GLFW.glfwSwapBuffers(handle);
        }
        GLFW.glfwDestroyWindow(handle);
        GLFW.glfwTerminate();
    }

    /**
     * Starts the game as far as its main loop: {@code --username NAME} names the local player (default
     * Player), {@code --server ADDRESS} joins that server (absent: single player), {@code --spectate NAME}
     * makes the local player a spectator whose camera is on that player; every other argument names
     * another player in the world.
     */
    public static class_310 start(String... args) {
        String username = "Player";
        String address = null;
        String spectate = null;
        List<String> others = new ArrayList<>();
        for (int i = 0; i < args.length; i++) {
            switch (args[i]) {
                case "--username" -> username = args[++i];
                case "--server" -> address = args[++i];
                case "--spectate" -> spectate = args[++i];
                default -> others.add(args[i]);
            }
        }
        if (spectate != null && !others.contains(spectate)) {
            others.add(spectate);
        }
        class_310 client = new class_310(username, address == null ? null : new class_642(address, address));
        for (String name : others) {
            class_742 player = new class_745(client.field_1687, class_310.profile(name));
            client.field_1687.method_18456().add(player);
            if (name.equals(spectate)) {
                client.field_1724.spectator = true;
                client.field_1719 = player;
            }
        }
        FabricLoader.getInstance().loadMods();
        client.field_1690 = new class_315();
        return client;
    }
}
