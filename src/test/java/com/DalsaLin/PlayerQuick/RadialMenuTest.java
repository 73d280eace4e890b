/*
 * Tests the radial quick-interaction menu that Backspace opens for a player. The tests cover which
 * commands it lists on the current server, what each command type does when clicked, closing it by
 * key with and without animation, clicking the head, holding movement keys while it is open, and
 * falling back to the persistent target. Menu animation is turned off before each test so the menu
 * is usable as soon as it opens. Seven ticks are run before a key that closes or reopens the menu,
 * the same count reset uses.
 */
package com.DalsaLin.PlayerQuick;

import static com.DalsaLin.PlayerQuick.TestGame.client;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.minecraft.class_1657;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_339;
import net.minecraft.class_408;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

class RadialMenuTest extends GameTest {
    @BeforeEach
    void turnMenuAnimationOff() {
        Config.setMenuAnimationEnabled(false);
    }

    /** Backspace with no screen open; the radial menu that opens. */
    private static QuickInteractionMenu openMenu() {
        // tap presses the physical key, which the mod polls with no screen open.
        TestGame.tap(GLFW.GLFW_KEY_BACKSPACE);
        assertTrue(TestGame.screen() instanceof QuickInteractionMenu);
        return (QuickInteractionMenu) TestGame.screen();
    }

    private static String target(QuickInteractionMenu menu) throws ReflectiveOperationException {
        // Reads the private targetPlayer by reflection. method_5820 is the same name accessor that
        // TestGame.player matches on.
        return TestGame.<class_1657>field(menu, "targetPlayer").method_5820();
    }

    private static List<String> buttons() {
        // Button labels in child order, which is the order the test expects the commands to be
        // listed.
        return TestGame.screen().method_25396().stream().map(b -> b.method_25369().getString()).toList();
    }

    private static void clickButton(String label) {
        TestGame.click(TestGame.screen().method_25396().stream()
                .filter(b -> b.method_25369().getString().equals(label)).findFirst().orElseThrow());
    }

    private static String clipboard() {
        // Reads the system clipboard through the game window's GLFW handle.
        return GLFW.glfwGetClipboardString(client.method_22683().method_4490());
    }

    @Test
    void backspaceOpensTheMenuForTheAimedPlayerWithThisServersCommandsAndClosesIt() throws Exception {
        Config.setMenuAnimationEnabled(true);
        // The command with "" is listed everywhere, the play.example.net one is listed on this
        // server, and the other.example one is hidden.
        Config.addCommand("Everywhere", "RUN_COMMAND", "/a", List.of(""));
        Config.addCommand("Here", "RUN_COMMAND", "/b", List.of("play.example.net"));
        Config.addCommand("Elsewhere", "RUN_COMMAND", "/c", List.of("other.example"));
        TestGame.aimAt("Steve");

        QuickInteractionMenu menu = openMenu();
        assertEquals("Steve", target(menu));
        assertEquals(List.of("Everywhere", "Here"), buttons());

        TestGame.ticks(7);
        TestGame.tap(GLFW.GLFW_KEY_BACKSPACE);
        // With animation on, a second Backspace only starts closing: the menu stays the current
        // screen until its animation ends. A frame drawn 300 ms later removes it.
        assertTrue(menu.isClosing());
        assertTrue(TestGame.screen() == menu, "closes after its animation");
        Thread.sleep(300);
        TestGame.frame();
        assertNull(TestGame.screen());
    }

    @Test
    void escapeClosesTheMenuAtOnceWithBothAnimationsOff() {
        TestGame.aimAt("Steve");
        openMenu();
        TestGame.ticks(7);
        // Both animations are off (reset turns text animation off), so Escape removes the screen
        // at once.
        TestGame.tap(GLFW.GLFW_KEY_ESCAPE);
        assertNull(TestGame.screen());
    }

    @Test
    void runCommandSendsTheFilledInCommandOrChatMessage() {
        // {player} and {name} become the aimed player's name, and {me} becomes the client's own
        // name, "Player".
        Config.addCommand("Msg", "RUN_COMMAND", "/msg {player} hi from {me}", List.of(""));
        Config.addCommand("Chat", "RUN_COMMAND", "hello {name}", List.of(""));
        TestGame.aimAt("Steve");
        openMenu();
        clickButton("Msg");
        // Running a command closes the menu.
        assertNull(TestGame.screen());

        TestGame.ticks(7);
        openMenu();
        clickButton("Chat");
        assertEquals(List.of("/msg Steve hi from Player", "hello Steve"), TestGame.sent());
    }

    @Test
    void suggestCommandOpensTheChatHoldingTheFilledInText() {
        Config.addCommand("Suggest", "SUGGEST_COMMAND", "/tp {player}", List.of(""));
        TestGame.aimAt("Steve");
        openMenu();
        clickButton("Suggest");
        assertTrue(TestGame.screen() instanceof class_408);
        // Enter in the opened chat sends the text that was put in it.
        TestGame.key(GLFW.GLFW_KEY_ENTER);
        assertEquals(List.of("/tp Steve"), TestGame.sent());
    }

    @Test
    void copyToClipboardCopiesTheTextAndSendAndCopySendsAndCopiesTheName() {
        // COPY_TO_CLIPBOARD fills in the placeholders, copies the result, shows the copy
        // notification and sends nothing.
        Config.addCommand("Copy", "COPY_TO_CLIPBOARD", "{player} and {me}", List.of(""));
        Config.addCommand("Both", "SEND_AND_COPY", "/tpa {player}", List.of(""));
        TestGame.aimAt("Steve");
        openMenu();
        clickButton("Copy");
        assertEquals("Steve and Player", clipboard());
        assertTrue(TestGame.showsNotification(class_2561.method_43471("notification.playerquickmenu.copytext").getString()));
        assertTrue(TestGame.sent().isEmpty());

        TestGame.ticks(7);
        // The clipboard is emptied so that the next assertion proves that SEND_AND_COPY wrote it.
        GLFW.glfwSetClipboardString(client.method_22683().method_4490(), "");
        openMenu();
        clickButton("Both");
        assertEquals(List.of("/tpa Steve"), TestGame.sent());
        // SEND_AND_COPY copies only the player's name, not the command it sent.
        assertEquals("Steve", clipboard());
    }

    @Test
    void clickOnTheHeadCopiesTheNameAndPlaysTheClickSound() {
        TestGame.aimAt("Alex");
        openMenu();
        // 480, 270 is the middle of the 960-wide window, where the head is clicked. The click
        // copies the name, plays one click sound and closes the menu.
        TestGame.click(480, 270, 0);
        assertEquals("Alex", clipboard());
        assertEquals(List.of(class_2960.method_60655("minecraft", "ui.button.click")), client.method_1483().played);
        assertNull(TestGame.screen());
    }

    @Test
    void holdingWInTheMenuPressesForwardUnlessMovingInMenusIsOff() {
        TestGame.aimAt("Steve");
        openMenu();
        TestGame.hold(GLFW.GLFW_KEY_W);
        // With moving in menus on, holding W while the menu is open presses field_1894.
        assertTrue(client.field_1690.field_1894.method_1434());
        TestGame.release(GLFW.GLFW_KEY_W);
        assertFalse(client.field_1690.field_1894.method_1434());

        // Once the setting is off, the same hold leaves field_1894 unpressed.
        Config.setMovementInMenuEnabled(false);
        TestGame.hold(GLFW.GLFW_KEY_W);
        assertFalse(client.field_1690.field_1894.method_1434());
        TestGame.release(GLFW.GLFW_KEY_W);
    }

    @Test
    void withBadgesOnAndNobodyAimedBackspaceOpensThePersistentTargetWithBoundKeyBadges() throws Exception {
        // Nobody is aimed at, so the menu falls back to the persistent target Alex. Target command
        // 0 is bound to K.
        Config.setShowBindBadgesInQuickMenu(true);
        Config.setPersistentTargetForCurrentServer("Alex");
        Config.addTargetCommand("/tp {player}", "RUN_COMMAND", "/tp {player}", List.of(""));
        Config.addOrReplaceMacroBindingTarget(0, "KEYSYM", GLFW.GLFW_KEY_K);
        Config.addCommand("Teleport", "RUN_COMMAND", "/tp {player}", List.of(""));
        Config.addCommand("Wave", "RUN_COMMAND", "/wave {player}", List.of(""));

        QuickInteractionMenu menu = openMenu();
        assertEquals("Alex", target(menu));
        // Only Teleport gets the " [K]" badge. Wave, with no binding shown, keeps its plain name.
        assertEquals(List.of("Teleport [K]", "Wave"), buttons());
    }
}
