/*
 * Checks that keys bound to target commands send their command filled in with the current server's
 * persistent target. Before each test, two target commands are added at indexes 0 and 1 and bound
 * to K and J. The second one lists only other.example, not the server the game runs on.
 */
package com.DalsaLin.PlayerQuick;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.minecraft.class_2561;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

class MacroKeyTest extends GameTest {
    @BeforeEach
    void bindTargetCommands() {
        Config.addTargetCommand("/tp {player}", "RUN_COMMAND", "/tp {player}", List.of(""));
        Config.addOrReplaceMacroBindingTarget(0, "KEYSYM", GLFW.GLFW_KEY_K);
        Config.addTargetCommand("/spawn {player}", "RUN_COMMAND", "/spawn {player}", List.of("other.example"));
        Config.addOrReplaceMacroBindingTarget(1, "KEYSYM", GLFW.GLFW_KEY_J);
    }

    @Test
    void aBoundKeySendsItsCommandForThePersistentTargetEvenOutOfTheWorld() {
        // Nobody is aimed at and no screen is open, so the name can only come from the persistent
        // target.
        Config.setPersistentTargetForCurrentServer("Ghost");
        TestGame.tap(GLFW.GLFW_KEY_K);
        assertEquals(List.of("/tp Ghost"), TestGame.sent());
    }

    @Test
    void aBoundKeySendsNothingOnAServerOutsideItsCommandsList() {
        Config.setPersistentTargetForCurrentServer("Steve");
        TestGame.tap(GLFW.GLFW_KEY_J);
        assertTrue(TestGame.sent().isEmpty());
    }

    @Test
    void aBoundKeyWithNoPersistentTargetShowsNoTarget() {
        TestGame.tap(GLFW.GLFW_KEY_K);
        assertTrue(TestGame.sent().isEmpty());
        assertTrue(TestGame.showsNotification(class_2561.method_43471("notification.playerquickmenu.notarget").getString()));
    }
}
