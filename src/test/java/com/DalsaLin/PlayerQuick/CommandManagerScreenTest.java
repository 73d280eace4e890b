/*
 * Drives the command manager screen through TestGame as a player would: opening it with F8 or
 * through Mod Menu, typing into its fields, clicking buttons and table rows, dragging a row, and
 * pressing keys into its key widget. Each test reads the config file back with savedConfig, so the
 * assertions check what the screen persisted, not only what it shows. GameTest resets the config
 * before every test, so the command list starts empty and the first command added lands at index
 * 0.
 */
package com.DalsaLin.PlayerQuick;

import static com.DalsaLin.PlayerQuick.TestGame.client;
import static com.DalsaLin.PlayerQuick.TestGame.field;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.terraformersmc.modmenu.api.ModMenuApi;

import java.util.List;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_11909;
import net.minecraft.class_2561;
import net.minecraft.class_339;
import net.minecraft.class_342;
import net.minecraft.class_408;

import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

class CommandManagerScreenTest extends GameTest {
    /**
     * Sets the screen through the client and then reads it back, so the returned instance is the
     * one the client initialised and holds the widgets that the field lookups find.
     */
    private static CommandManagerScreen open() {
        client.method_1507(new CommandManagerScreen());
        return (CommandManagerScreen) TestGame.screen();
    }

    /**
     * The click comes first so that the field is focused when type hands characters to the screen.
     */
    private static void typeInto(CommandManagerScreen screen, String field, String text) throws Exception {
        TestGame.click(TestGame.<class_339>field(screen, field));
        TestGame.type(text);
    }

    private static JsonArray savedCommands() throws Exception {
        return TestGame.savedConfig().getAsJsonArray("commands");
    }

    /** The n-th row of the command table, in the old layout. */
    private static void clickRow(int row) {
        // Row 0 is clicked at y 75, row 1 at y 95: rows are 20 pixels apart and the extra 5 lands
        // inside the row. x 20 lies in the table in the old style, the default.
        TestGame.click(20, 40 + 30 + row * 20 + 5, 0);
    }

    @Test
    void f8TogglesTheCommandManagerAndModMenuAndEscapeOpenIt() {
        TestGame.tap(GLFW.GLFW_KEY_F8);
        assertTrue(TestGame.screen() instanceof CommandManagerScreen);
        // A second F8 with the manager open closes it.
        TestGame.tap(GLFW.GLFW_KEY_F8);
        assertNull(TestGame.screen());

        ModMenuApi modMenu = FabricLoader.getInstance().getEntrypoints("modmenu", ModMenuApi.class).get(0);
        assertTrue(modMenu.getModConfigScreenFactory().create(null) instanceof CommandManagerScreen);
        // create only builds a screen. With no screen open, Escape is expected to bring up the
        // command manager.
        TestGame.tap(GLFW.GLFW_KEY_ESCAPE);
        assertTrue(TestGame.screen() instanceof CommandManagerScreen);

        client.method_1507(new class_408("hello", false));
        // With the chat screen open, F8 leaves the chat in place.
        TestGame.tap(GLFW.GLFW_KEY_F8);
        assertTrue(TestGame.screen() instanceof class_408);
    }

    @Test
    void addSavesATypedCommandWithItsServerAddresses() throws Exception {
        CommandManagerScreen screen = open();
        typeInto(screen, "nameField", "Hi");
        // One click on the type button sets the command type to SUGGEST_COMMAND, as the saved
        // entry shows.
        TestGame.click(TestGame.<class_339>field(screen, "typeButton"));
        typeInto(screen, "commandField", "/msg {player} hi");
        // Comma-separated input is saved as a trimmed list: "a.example, b.example" becomes
        // ["a.example","b.example"].
        typeInto(screen, "serverIpField", "a.example, b.example");
        TestGame.click(TestGame.<class_339>field(screen, "addButton"));

        JsonObject saved = savedCommands().get(0).getAsJsonObject();
        assertEquals("Hi", saved.get("name").getAsString());
        assertEquals("SUGGEST_COMMAND", saved.get("type").getAsString());
        assertEquals("/msg {player} hi", saved.get("value").getAsString());
        assertEquals("[\"a.example\",\"b.example\"]", saved.get("serverIps").toString());
    }

    @Test
    void addWithoutANameSavesNothingAndSaysWhatIsMissing() throws Exception {
        CommandManagerScreen screen = open();
        typeInto(screen, "commandField", "/spawn");
        TestGame.click(TestGame.<class_339>field(screen, "addButton"));
        assertTrue(savedCommands().isEmpty());
        // The notification is matched only by a box as wide as the missing-fields text plus 20
        // pixels.
        assertTrue(TestGame.showsNotification(class_2561.method_43471("notification.playerquickmenu.missingfields").getString()));
    }

    @Test
    void aClickedRowFillsTheFieldsEditSavesAChangeAndDeleteRemovesIt() throws Exception {
        // A server list holding only "" marks a command that is shown on every server, as
        // RadialMenuTest's "Everywhere" command shows.
        Config.addCommand("One", "RUN_COMMAND", "/one", List.of(""));
        CommandManagerScreen screen = open();
        clickRow(0);
        class_342 name = field(screen, "nameField");
        assertEquals("One", name.method_1882());
        assertEquals("/one", TestGame.<class_342>field(screen, "commandField").method_1882());
        class_339 edit = field(screen, "editButton");
        // field_22763 stays false while the fields still match the selected row, and turns true
        // once the name is changed.
        assertFalse(edit.field_22763);

        // The typed "s" goes after "One", giving "Ones".
        typeInto(screen, "nameField", "s");
        assertTrue(edit.field_22763);
        TestGame.click(edit);
        assertEquals("Ones", savedCommands().get(0).getAsJsonObject().get("name").getAsString());

        // The row is clicked again so that it is selected before the delete.
        clickRow(0);
        TestGame.click(TestGame.<class_339>field(screen, "deleteButton"));
        assertTrue(savedCommands().isEmpty());
    }

    @Test
    void currentIpFillsTheServerField() throws Exception {
        CommandManagerScreen screen = open();
        // The current-IP button is found by its translated label, and it fills the server field
        // with the address the game was started with.
        TestGame.click(screen.method_25396().stream()
                .filter(w -> w.method_25369().getString().equals(class_2561.method_43471("button.playerquickmenu.currentip").getString()))
                .findFirst().orElseThrow());
        assertEquals("play.example.net", TestGame.<class_342>field(screen, "serverIpField").method_1882());
    }

    @Test
    void draggingARowBelowTheNextSavesTheNewOrderAndBindingsFollowTheirCommands() throws Exception {
        for (String name : List.of("A", "B", "C")) {
            Config.addCommand(name, "RUN_COMMAND", "/" + name, List.of(""));
        }
        // Binds K to command index 0, which is "A".
        Config.addOrReplaceMacroBinding(0, "KEYSYM", GLFW.GLFW_KEY_K);
        CommandManagerScreen screen = open();
        // Presses at y 75 (row 0, "A"), drags by 17 pixels to y 92 and releases there, dropping
        // "A" below "B": the order becomes B, A, C.
        screen.method_25402(new class_11909(20, 75, 0), false);
        screen.method_25403(new class_11909(20, 92, 0), 0, 17);
        screen.method_25406(new class_11909(20, 92, 0));
        JsonArray saved = savedCommands();
        assertEquals(List.of("B", "A", "C"), List.of(name(saved, 0), name(saved, 1), name(saved, 2)));
        // The binding moved with "A" from index 0 to index 1.
        assertEquals(1, boundIndex());

        // Deleting row 0 ("B") shifts "A" up to index 0, and the binding's commandIndex follows
        // it.
        clickRow(0);
        TestGame.click(TestGame.<class_339>field(screen, "deleteButton"));
        assertEquals(0, boundIndex());
    }

    private static int boundIndex() throws Exception {
        return TestGame.savedConfig().getAsJsonArray("macroBindings").get(0).getAsJsonObject().get("commandIndex").getAsInt();
    }

    private static String name(JsonArray commands, int index) {
        return commands.get(index).getAsJsonObject().get("name").getAsString();
    }

    @Test
    void eachToggleFlipsAndSavesItsSettingAndTheStyleSwitchesTheLayoutAtOnce() throws Exception {
        CommandManagerScreen screen = open();
        // Each pair is the button's field name and the config key it flips.
        for (String[] toggle : new String[][]{{"menuAnimationButton", "menuAnimationEnabled"},
                {"textAnimationButton", "textAnimationEnabled"}, {"commandTypeTextButton", "showCommandTypeText"},
                {"crosshairPriorityButton", "crosshairPriorityInSpectator"}}) {
            boolean before = TestGame.savedConfig().get(toggle[1]).getAsBoolean();
            TestGame.click(TestGame.<class_339>field(screen, toggle[0]));
            assertEquals(!before, TestGame.savedConfig().get(toggle[1]).getAsBoolean(), toggle[1]);
        }

        // In the old style the first child widget sits at x 10.
        assertEquals(10, screen.method_25396().get(0).method_46426());
        TestGame.click(TestGame.<class_339>field(screen, "styleButton"));
        assertEquals("NEW_STYLE", TestGame.savedConfig().get("style").getAsString());
        // The new style centres a block 3/4 as wide as 960 minus 20: 940 * 3 / 4 = 705, so x =
        // (960 - 705) / 2 = 127.
        assertEquals((960 - (960 - 20) * 3 / 4) / 2, screen.method_25396().get(0).method_46426());
    }

    @Test
    void theQuickMenuKeyWidgetRebindsUnbindsAndRefusesTheCommandManagersKey() throws Exception {
        CommandManagerScreen screen = open();
        class_339 widget = field(screen, "quickMenuKeyWidget");
        // A click puts the widget into listening mode, and the next key becomes the quick menu
        // key.
        TestGame.click(widget);
        TestGame.key(GLFW.GLFW_KEY_F6);
        assertEquals("key.keyboard.f6", PlayerQuickMenu.getQuickMenuKey().method_1428());
        assertEquals(GLFW.GLFW_KEY_F6, TestGame.savedConfig().get("quickMenuKeyCode").getAsInt());

        TestGame.click(widget);
        // F8 is the command manager's key, so it is refused and the quick menu key stays F6.
        TestGame.key(GLFW.GLFW_KEY_F8);
        assertEquals("key.keyboard.f6", PlayerQuickMenu.getQuickMenuKey().method_1428());

        TestGame.click(widget);
        // Escape unbinds the key: its name becomes unknown and -1 is saved. The widget takes the
        // Escape, so the screen stays open.
        TestGame.key(GLFW.GLFW_KEY_ESCAPE);
        assertTrue(TestGame.screen() == screen);
        assertEquals("key.keyboard.unknown", PlayerQuickMenu.getQuickMenuKey().method_1428());
        assertEquals(-1, TestGame.savedConfig().get("quickMenuKeyCode").getAsInt());
    }
}
