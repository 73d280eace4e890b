/*
 * Drives the target settings screen. The tests cover the keyword field, adding, editing and
 * deleting target commands, binding a key or mouse button to a command, the colour picker for the
 * target colour and alpha, and the target toggle key widget. Saved results are read from the
 * config file, and the list's labels are read from its entries field. retype empties a field with
 * Backspace before typing, because fields open holding the current settings.
 */
package com.DalsaLin.PlayerQuick;

import static com.DalsaLin.PlayerQuick.TestGame.client;
import static com.DalsaLin.PlayerQuick.TestGame.field;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonArray;

import java.util.List;

import net.minecraft.class_339;
import net.minecraft.class_342;

import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

class TargetSettingsScreenTest extends GameTest {
    private static TargetSettingsScreen open() {
        client.method_1507(new TargetSettingsScreen());
        return (TargetSettingsScreen) TestGame.screen();
    }

    private static void click(TargetSettingsScreen screen, String widget) throws Exception {
        TestGame.click(TestGame.<class_339>field(screen, widget));
    }

    /** Clicks a field, deletes what it holds and types the text. */
    private static void retype(TargetSettingsScreen screen, String field, String text) throws Exception {
        class_342 textField = field(screen, field);
        TestGame.click(textField);
        // One Backspace per pass until the field reports empty text.
        while (!textField.method_1882().isEmpty()) {
            TestGame.key(GLFW.GLFW_KEY_BACKSPACE);
        }
        TestGame.type(text);
    }

    /** The n-th row of the target command list. */
    private static void clickRow(TargetSettingsScreen screen, int row) throws Exception {
        class_339 list = field(screen, "targetCommandList");
        // Rows are 18 pixels tall, and the extra 9 hits the middle of the row: row 1 is clicked 27
        // pixels below the list's top, 20 pixels in from its left.
        TestGame.click(list.method_46426() + 20, list.method_46427() + row * 18 + 9, 0);
    }

    private static List<String> listed(TargetSettingsScreen screen) throws Exception {
        // entries holds the label strings, including a binding suffix such as " [K]".
        return field(field(screen, "targetCommandList"), "entries");
    }

    private static String bindings() throws Exception {
        return TestGame.savedConfig().getAsJsonArray("macroBindings").toString();
    }

    @Test
    void keywordsAreSavedInLowerCaseWithoutSlashOnSaveAndNotOnClose() throws Exception {
        TargetSettingsScreen screen = open();
        retype(screen, "commandKeywordField", "/TP, Tpa");
        // Close discards the typed keywords, so nothing is saved.
        click(screen, "closeButton");
        assertTrue(TestGame.savedConfig().getAsJsonArray("targetCommandKeywords").isEmpty());

        screen = open();
        retype(screen, "commandKeywordField", "/TP, Tpa");
        click(screen, "saveButton");
        // "/TP, Tpa" is split on commas, trimmed, stripped of the slash and lower-cased into
        // ["tp","tpa"].
        assertEquals("[\"tp\",\"tpa\"]", TestGame.savedConfig().getAsJsonArray("targetCommandKeywords").toString());
    }

    @Test
    void targetCommandsAreAddedEditedAndDeletedWithTheirBindings() throws Exception {
        TargetSettingsScreen screen = open();
        retype(screen, "commandValueField", "/tp {player}");
        retype(screen, "serverIpField", "a.example, b.example");
        // The second add does not retype the server field, yet it saves [""], so the field no
        // longer holds a.example after the first add.
        click(screen, "addTargetCommandButton");
        retype(screen, "commandValueField", "/tpa {player}");
        click(screen, "addTargetCommandButton");
        JsonArray saved = TestGame.savedConfig().getAsJsonArray("targetCommands");
        assertEquals("/tp {player}", saved.get(0).getAsJsonObject().get("value").getAsString());
        assertEquals("[\"a.example\",\"b.example\"]", saved.get(0).getAsJsonObject().get("serverIps").toString());
        assertEquals("[\"\"]", saved.get(1).getAsJsonObject().get("serverIps").toString());

        // Selecting row 1 makes edit replace the value of command 1 in place.
        clickRow(screen, 1);
        retype(screen, "commandValueField", "/tpahere {player}");
        click(screen, "editTargetCommandButton");
        assertEquals("/tpahere {player}", TestGame.savedConfig().getAsJsonArray("targetCommands").get(1).getAsJsonObject().get("value").getAsString());

        Config.addOrReplaceMacroBindingTarget(0, "KEYSYM", GLFW.GLFW_KEY_K);
        // Bindings are set through Config while the screen is open, and the delete below must
        // still update them.
        Config.addOrReplaceMacroBindingTarget(1, "KEYSYM", GLFW.GLFW_KEY_J);
        clickRow(screen, 0);
        // Deleting command 0 drops its K binding, and J's binding (keyCode 74) shifts its
        // commandIndex from 1 to 0.
        click(screen, "deleteTargetCommandButton");
        saved = TestGame.savedConfig().getAsJsonArray("targetCommands");
        assertEquals(1, saved.size());
        assertEquals("/tpahere {player}", saved.get(0).getAsJsonObject().get("value").getAsString());
        assertEquals("[{\"commandIndex\":0,\"keyType\":\"KEYSYM\",\"keyCode\":74,\"isTarget\":true}]", bindings());
    }

    @Test
    void bindSavesAKeyOrMouseButtonForTheSelectedCommandAndEscapeRemovesIt() throws Exception {
        Config.addTargetCommand("/tp {player}", "RUN_COMMAND", "/tp {player}", List.of(""));
        TargetSettingsScreen screen = open();
        clickRow(screen, 0);
        click(screen, "bindButton");
        TestGame.key(GLFW.GLFW_KEY_K);
        // 75 is K's key code, and the list label gains " [K]".
        assertEquals("[{\"commandIndex\":0,\"keyType\":\"KEYSYM\",\"keyCode\":75,\"isTarget\":true}]", bindings());
        assertEquals(List.of("/tp {player} [K]"), listed(screen));

        clickRow(screen, 0);
        click(screen, "bindButton");
        // While the screen waits for a binding, a right click anywhere binds mouse button 1,
        // labelled "Right Button".
        TestGame.click(100, 500, GLFW.GLFW_MOUSE_BUTTON_RIGHT);
        assertEquals("[{\"commandIndex\":0,\"keyType\":\"MOUSE\",\"keyCode\":1,\"isTarget\":true}]", bindings());
        assertEquals(List.of("/tp {player} [Right Button]"), listed(screen));

        clickRow(screen, 0);
        click(screen, "bindButton");
        // Escape while it waits removes the binding instead of binding Escape.
        TestGame.key(GLFW.GLFW_KEY_ESCAPE);
        assertEquals("[]", bindings());
        assertEquals(List.of("/tp {player}"), listed(screen));
    }

    @Test
    void theColourPickerSetsHexAndAlphaThatSaveStores() throws Exception {
        TargetSettingsScreen screen = open();
        // A frame is drawn first so that previewX and previewY hold laid-out positions.
        TestGame.frame();
        int previewX = field(screen, "previewX");
        int previewY = field(screen, "previewY");
        TestGame.click(previewX + 5, previewY + 5, 0);
        Object picker = field(screen, "colorPicker");
        // The picker is 220 by 180 with an 8-pixel inset. The colour square is 204 wide and 180 -
        // 16 - 40 = 124 tall, the hue bar starts 6 below it, and the alpha bar starts 16 below the
        // hue bar.
        int left = TestGame.<Integer>field(picker, "x") + 8;
        int top = TestGame.<Integer>field(picker, "y") + 8;
        int width = 220 - 16;
        int squareHeight = 180 - 16 - 40;
        int hueY = top + squareHeight + 6;
        // The left end of the hue bar picks hue 0, red.
        TestGame.click(left, hueY + 5, 0);
        // The square's top-right corner is full saturation and brightness, giving FF0000.
        TestGame.click(left + width - 1, top, 0);
        // The alpha bar's midpoint is 101.5 of 203 pixels: 101.5 / 203 * 255 = 127.5, shown as
        // 128.
        TestGame.click(left + (width - 1) / 2.0, hueY + 16 + 5, 0);
        assertEquals("FF0000", TestGame.<class_342>field(screen, "colorHexField").method_1882());
        assertEquals("128", TestGame.<class_342>field(screen, "alphaField").method_1882());

        click(screen, "saveButton");
        assertEquals("#FF0000", TestGame.savedConfig().get("targetEspColorHex").getAsString());
        assertEquals(128, TestGame.savedConfig().get("targetEspAlpha").getAsInt());

        screen = open();
        // Lower-case input with a # is saved upper-cased as "#00FF00".
        retype(screen, "colorHexField", "#00ff00");
        click(screen, "saveButton");
        assertEquals("#00FF00", TestGame.savedConfig().get("targetEspColorHex").getAsString());
    }

    @Test
    void theToggleKeyWidgetRebindsTheTargetToggle() throws Exception {
        TargetSettingsScreen screen = open();
        click(screen, "targetToggleKeyWidget");
        TestGame.key(GLFW.GLFW_KEY_G);
        assertEquals("key.keyboard.g", PlayerQuickMenu.getTargetToggleKey().method_1428());
        assertEquals(GLFW.GLFW_KEY_G, TestGame.savedConfig().get("targetToggleKeyCode").getAsInt());
    }
}
