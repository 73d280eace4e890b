/*
 * Provides a Minecraft screen for managing the quick-command list held in Config. A scrollable
 * table shows the commands, and a form edits name, type, command text and server IPs. Add, edit
 * and delete buttons apply the form to Config. Selecting a row copies its entry into the form and
 * snapshots it in the original* fields; updateButtonStates compares the form with that snapshot to
 * enable add, edit or delete, and it runs on every tick. The screen also hosts toggles that write
 * display settings to Config, key-binding widgets routed through updateKeyBinding, and a style
 * switch that rebuilds every widget through updateLayout. Dragging a row reorders the table live;
 * on release the new order and the index-based macro bindings are written back to Config.
 */
package com.DalsaLin.PlayerQuick;

import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import net.minecraft.class_11908;
import net.minecraft.class_11909;
import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_339;
import net.minecraft.class_342;
import net.minecraft.class_3675;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_5676;
import net.minecraft.class_6381;
import net.minecraft.class_6382;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The parent screen owns all form widgets, and the inner table widget writes into them (nameField,
 * typeButton and the original* snapshot) whenever its selection changes. Those fields must
 * therefore exist before any row can be selected.
 */
public class CommandManagerScreen extends class_437 {
    private static final Logger LOGGER = LoggerFactory.getLogger(CommandManagerScreen.class);
    /**
     * Command types offered by the type cycling button. The first one is the default for a fresh
     * form and after clearFields. Each value also forms a translation key in lower case, such as
     * type.playerquickmenu.run_command.
     */
    private static final String[] VALID_TYPES = {"RUN_COMMAND", "SUGGEST_COMMAND", "COPY_TO_CLIPBOARD", "SEND_AND_COPY"};

    /**
     * Replaced by every updateLayout call, so a style switch drops the current selection along
     * with the old table.
     */
    private CommandTableWidget commandTable;
    private class_342 nameField;
    private class_342 commandField;
    private class_342 serverIpField;
    private class_5676<String> typeButton;
    private class_4185 addButton;
    private class_4185 editButton;
    private class_4185 deleteButton;
    private class_4185 closeButton;
    private class_5676<Boolean> menuAnimationButton;
    private class_5676<Boolean> textAnimationButton;
    private class_5676<Boolean> commandTypeTextButton;
    private Rectangle infoIconBounds;
    /**
     * Snapshot of the selected entry as it was copied into the form, compared by hasChanges
     * against the trimmed field text. All four are null when nothing is selected. Server IPs are
     * kept as the comma-and-space joined string that was written into serverIpField.
     */
    private String originalName;
    private String originalType;
    private String originalCommand;
    private String originalServerIps;
    /**
     * Width of each add, edit, delete and close button: 95 in the new style, and half of the form
     * width less a 5-pixel gap in the old style.
     */
    private int buttonWidth;
    private class_5676<Config.Style> styleButton;

    /**
     * Geometry of the one-row settings strip. Only the new-style branch of updateLayout writes
     * these, and the render method reads them to hit-test the crosshair and target tooltips. The
     * old-style branch uses locals of the same names instead.
     */
    private int settingsStartX;
    private int settingsButtonWidth;
    private int settingsSpacing;
    private int settingsY;
    private int buttonHeight;

    private class_5676<Boolean> crosshairPriorityButton;
    /**
     * Assigned only in the old style. The new style keeps its target button in a local, so this
     * stays null there and the render method falls back to a rectangle check for that tooltip.
     */
    private class_4185 targetSettingsButtonOld;
    private KeyBindingWidget quickMenuKeyWidget;
    private KeyBindingWidget commandManagerKeyWidget;
    /**
     * While true, mouse clicks and releases go only to whichever key widget is listening, or are
     * swallowed. The flag changes only through setChangingKeyBinding.
     */
    private boolean isChangingKeyBinding = false;

    public CommandManagerScreen() {
        // The title uses the same translation key that the render method draws centred in bold at
        // the top.
        super(class_2561.method_43471("screen.playerquickmenu.commandmanager"));
    }

    public boolean isChangingKeyBinding() {
        return isChangingKeyBinding;
    }

    public void setChangingKeyBinding(boolean changing) {
        this.isChangingKeyBinding = changing;
    }

    @Override
    protected void method_25426() {
        // Builds every widget for the stored style first. The info icon bounds depend only on the
        // screen size: a 16-pixel square inset 5 pixels from the bottom-right corner, for example
        // at (833, 459) on an 854 by 480 screen.
        updateLayout(Config.getStyle());

        class_310.method_1551().method_1526().method_4669();

        int iconSize = 16;
        int iconX = field_22789 - iconSize - 5;
        int iconY = field_22790 - iconSize - 5;
        infoIconBounds = new Rectangle(iconX, iconY, iconSize, iconSize);

        // Sets the initial enabled state of add, edit and delete; with no selection only add is
        // enabled.
        updateButtonStates();
    }

    @Override
    public boolean method_25404(class_11908 keyInput) {
        return super.method_25404(keyInput);
    }

    /**
     * Discards all widgets and rebuilds the layout for the given style; it is called from init and
     * from either style button's callback. The new style stacks a wide centred table, a centred
     * labelled form, a row of four management buttons and one row of eight settings controls. The
     * old style puts a tall list on the left half, with the form, a management grid and two
     * settings columns on the right.
     */
    private void updateLayout(Config.Style style) {
        // Clears the previously added children, so a rebuild from the style button does not leave
        // the old widgets on screen or receiving input.
        method_37067();

        // Resetting the references keeps null-checking code, such as the render labels and
        // updateButtonStates, from touching widgets of the previous layout.
        // targetSettingsButtonOld in particular must end up null in the new style.
        commandTable = null;
        nameField = null;
        typeButton = null;
        commandField = null;
        serverIpField = null;
        addButton = null;
        editButton = null;
        deleteButton = null;
        closeButton = null;
        menuAnimationButton = null;
        textAnimationButton = null;
        commandTypeTextButton = null;
        styleButton = null;
        targetSettingsButtonOld = null;

        int padding = 10;
        int tableWidth, tableHeight;
        int fieldWidth = 200;
        buttonHeight = 20;
        buttonWidth = 95;

        if (style == Config.Style.NEW_STYLE) {
            // The table is three quarters of the padded width, centred. On an 854-wide screen that
            // is (854 - 20) * 3 / 4 = 625 wide, starting at x = (854 - 625) / 2 = 114.
            tableWidth = (field_22789 - padding * 2) * 3 / 4;
            tableHeight = 220;
            int tableX = (field_22789 - tableWidth) / 2;
            int tableY = padding + 30;
            commandTable = new CommandTableWidget(this, tableX, tableY, tableWidth, tableHeight);
            method_37063(commandTable);

            // The form starts 18 pixels below the table's bottom edge. Each following row advances
            // y by the 20-pixel height plus a 4-pixel gap.
            int fieldsStartY = tableY + tableHeight + 18;
            int labelWidth = 120;
            // Fields are shifted right of centre by half the 120-pixel label column, so the labels
            // drawn by the render method fit on their left. With width 854 the field starts at
            // (854 - 200) / 2 + 60 = 387 and its label at 267.
            int fieldX = (field_22789 - fieldWidth) / 2 + labelWidth / 2;
            int y = fieldsStartY;
            int rowGap = 4;

            nameField = new class_342(field_22793, fieldX, y, fieldWidth, buttonHeight, class_2561.method_43473());
            // Names are limited to 50 characters. Every text field re-runs updateButtonStates on
            // each edit, so edit becomes available as soon as the form differs from the snapshot.
            nameField.method_1880(50);
            nameField.method_1863(text -> updateButtonStates());
            method_37063(nameField);
            y += buttonHeight + rowGap;

            // A cycling button over VALID_TYPES that starts at the first type. Cycling relabels it
            // and re-runs updateButtonStates, because a changed type counts as an edit.
            typeButton = class_5676.method_75345(type -> class_2561.method_43471("type.playerquickmenu." + type.toLowerCase()), () -> VALID_TYPES[0])
                    .method_32624(VALID_TYPES)
                    .method_32617(fieldX, y, fieldWidth, buttonHeight, class_2561.method_43473(), (button, value) -> {
                        button.method_25355(class_2561.method_43471("type.playerquickmenu." + value.toLowerCase()));
                        updateButtonStates();
                    });
            // The label is set explicitly because the button was built with an empty message.
            typeButton.method_25355(class_2561.method_43471("type.playerquickmenu." + VALID_TYPES[0].toLowerCase()));
            method_37063(typeButton);
            y += buttonHeight + rowGap;

            commandField = new class_342(field_22793, fieldX, y, fieldWidth, buttonHeight, class_2561.method_43473());
            // The command and server IP fields get an effectively unbounded length limit, unlike
            // the 50-character name.
            commandField.method_1880(999999999);
            commandField.method_1863(text -> updateButtonStates());
            method_37063(commandField);
            y += buttonHeight + rowGap;

            serverIpField = new class_342(field_22793, fieldX, y, fieldWidth, buttonHeight, class_2561.method_43473());
            serverIpField.method_1880(999999999);
            serverIpField.method_47404(class_2561.method_43471("field.playerquickmenu.serverip.placeholder"));
            serverIpField.method_1863(text -> updateButtonStates());
            method_37063(serverIpField);
            // A 70-pixel button 10 pixels right of the server IP field that fills it with
            // ServerUtils.getCurrentServerIp().
            class_4185 currentIpButton = class_4185.method_46430(
                            class_2561.method_43471("button.playerquickmenu.currentip"),
                            b -> serverIpField.method_1852(ServerUtils.getCurrentServerIp()))
                    .method_46434(fieldX + fieldWidth + 10, y, 70, buttonHeight)
                    .method_46431();
            method_37063(currentIpButton);
            y += buttonHeight + rowGap;

            int manageSpacing = 8;
            // Four 95-pixel management buttons with 8-pixel gaps take 404 pixels, centred. On an
            // 854-wide screen they start at x = 225, and each next one is 103 pixels further
            // right.
            int totalManageWidth = buttonWidth * 4 + manageSpacing * 3;
            int manageStartX = (field_22789 - totalManageWidth) / 2;

            addButton = class_4185.method_46430(class_2561.method_43471("button.playerquickmenu.add"), button -> addCommand())
                    .method_46434(manageStartX, y, buttonWidth, buttonHeight)
                    .method_46431();
            method_37063(addButton);

            editButton = class_4185.method_46430(class_2561.method_43471("button.playerquickmenu.edit"), button -> editCommand())
                    .method_46434(manageStartX + buttonWidth + manageSpacing, y, buttonWidth, buttonHeight)
                    .method_46431();
            method_37063(editButton);

            deleteButton = class_4185.method_46430(class_2561.method_43471("button.playerquickmenu.delete"), button -> deleteCommand())
                    .method_46434(manageStartX + (buttonWidth + manageSpacing) * 2, y, buttonWidth, buttonHeight)
                    .method_46431();
            method_37063(deleteButton);

            closeButton = class_4185.method_46430(class_2561.method_43471("button.playerquickmenu.close"), button -> method_25419())
                    .method_46434(manageStartX + (buttonWidth + manageSpacing) * 3, y, buttonWidth, buttonHeight)
                    .method_46431();
            method_37063(closeButton);

            y += buttonHeight + 10;

            settingsButtonWidth = buttonWidth;
            settingsSpacing = 8;
            // Eight settings controls of the same width with 8-pixel gaps span 816 pixels, so on
            // an 854-wide screen the first starts at x = 19. Slot n sits at startX + n * (width +
            // spacing). The render method repeats this arithmetic to centre a caption under each
            // slot, so a slot moved here must also be moved there.
            int totalSettingsWidth = settingsButtonWidth * 8 + settingsSpacing * 7;
            settingsStartX = (field_22789 - totalSettingsWidth) / 2;
            settingsY = y;
            buttonHeight = 20;

            // Each toggle is a cycling button over true and false. It starts from the stored
            // Config value, writes the new value back on every click, and relabels itself with the
            // on or off translation key.
            menuAnimationButton = class_5676.method_75345(
                            value -> class_2561.method_43471("animation.playerquickmenu." + (value ? "on" : "off")),
                            () -> Config.isMenuAnimationEnabled())
                    .method_32624(new Boolean[]{true, false})
                    .method_32617(settingsStartX, settingsY, settingsButtonWidth, buttonHeight, class_2561.method_43473(), (button, value) -> {
                        Config.setMenuAnimationEnabled(value);
                        button.method_25355(class_2561.method_43471("animation.playerquickmenu." + (value ? "on" : "off")));
                    });
            menuAnimationButton.method_25355(class_2561.method_43471("animation.playerquickmenu." + (Config.isMenuAnimationEnabled() ? "on" : "off")));
            method_37063(menuAnimationButton);

            textAnimationButton = class_5676.method_75345(
                            value -> class_2561.method_43471("animation.playerquickmenu." + (value ? "on" : "off")),
                            () -> Config.isTextAnimationEnabled())
                    .method_32624(new Boolean[]{true, false})
                    .method_32617(settingsStartX + (settingsButtonWidth + settingsSpacing), settingsY, settingsButtonWidth, buttonHeight, class_2561.method_43473(), (button, value) -> {
                        // Updates the static flag in NotificationManager as well as Config; the
                        // other toggles write only to Config.
                        NotificationManager.ENABLE_TEXT_ANIMATION = value;
                        Config.setTextAnimationEnabled(value);
                        button.method_25355(class_2561.method_43471("animation.playerquickmenu." + (value ? "on" : "off")));
                    });
            textAnimationButton.method_25355(class_2561.method_43471("animation.playerquickmenu." + (Config.isTextAnimationEnabled() ? "on" : "off")));
            method_37063(textAnimationButton);

            commandTypeTextButton = class_5676.method_75345(
                            value -> class_2561.method_43471("animation.playerquickmenu." + (value ? "on" : "off")),
                            () -> Config.isCommandTypeTextVisible())
                    .method_32624(new Boolean[]{true, false})
                    .method_32617(settingsStartX + (settingsButtonWidth + settingsSpacing) * 2, settingsY, settingsButtonWidth, buttonHeight, class_2561.method_43473(), (button, value) -> {
                        Config.setCommandTypeTextVisible(value);
                        button.method_25355(class_2561.method_43471("animation.playerquickmenu." + (value ? "on" : "off")));
                    });
            commandTypeTextButton.method_25355(class_2561.method_43471("animation.playerquickmenu." + (Config.isCommandTypeTextVisible() ? "on" : "off")));
            method_37063(commandTypeTextButton);

            // Unlike the other toggles, this one is built with the crosshair-priority message, but
            // the setMessage call below replaces it with the on or off label. Its caption comes
            // from the render method instead.
            crosshairPriorityButton = class_5676.method_75345(
                            value -> class_2561.method_43471("animation.playerquickmenu." + (value ? "on" : "off")),
                            () -> Config.isCrosshairPriorityInSpectator())
                    .method_32624(new Boolean[]{true, false})
                    .method_32617(settingsStartX + (settingsButtonWidth + settingsSpacing) * 3, settingsY, settingsButtonWidth, buttonHeight, class_2561.method_43471("setting.playerquickmenu.crosshairpriority"), (button, value) -> {
                        Config.setCrosshairPriorityInSpectator(value);
                        button.method_25355(class_2561.method_43471("animation.playerquickmenu." + (value ? "on" : "off")));
                    });
            crosshairPriorityButton.method_25355(class_2561.method_43471("animation.playerquickmenu." + (Config.isCrosshairPriorityInSpectator() ? "on" : "off")));
            method_37063(crosshairPriorityButton);

            // Cycles through every Config.Style value. Its callback stores the style and then
            // calls updateLayout, which discards this very button and builds a fresh one. Anything
            // typed into the form is lost on a style change.
            styleButton = class_5676.method_75345(
                            style_ -> class_2561.method_43471("style.playerquickmenu." + style_.name().toLowerCase()),
                            () -> Config.getStyle())
                    .method_32624(Config.Style.values())
                    .method_32617(settingsStartX + (settingsButtonWidth + settingsSpacing) * 4, settingsY, settingsButtonWidth, buttonHeight, class_2561.method_43473(), (button, value) -> {
                        Config.setStyle(value);
                        button.method_25355(class_2561.method_43471("style.playerquickmenu." + value.name().toLowerCase()));
                        updateLayout(value);
                    });
            styleButton.method_25355(class_2561.method_43471("style.playerquickmenu." + Config.getStyle().name().toLowerCase()));
            method_37063(styleButton);

            int targetBtnX = settingsStartX + (settingsButtonWidth + settingsSpacing) * 5;
            // Opens TargetSettingsScreen in place of this screen.
            class_4185 targetSettingsButton = class_4185.method_46430(
                            class_2561.method_43471("button.playerquickmenu.targetsettings"),
                            b -> class_310.method_1551().method_1507(new TargetSettingsScreen()))
                    .method_46434(targetBtnX, settingsY, settingsButtonWidth, buttonHeight)
                    .method_46431();
            method_37063(targetSettingsButton);

            // The last two slots, 6 and 7, hold the key-binding widgets for the quick menu and for
            // this screen.
            int bindX1 = settingsStartX + (settingsButtonWidth + settingsSpacing) * 6;
            int bindX2 = settingsStartX + (settingsButtonWidth + settingsSpacing) * 7;

            // The boolean passed to updateKeyBinding selects which pair of Config key settings it
            // writes: true for the quick menu, false for the command manager.
            quickMenuKeyWidget = new KeyBindingWidget(bindX1, settingsY, settingsButtonWidth, buttonHeight,
                    PlayerQuickMenu.getQuickMenuKey(), class_2561.method_43471("key.playerquickmenu.quickmenu"),
                    (keyBinding, key) -> updateKeyBinding(keyBinding, key, true));
            method_37063(quickMenuKeyWidget);

            commandManagerKeyWidget = new KeyBindingWidget(bindX2, settingsY, settingsButtonWidth, buttonHeight,
                    PlayerQuickMenu.getCommandManagerKey(), class_2561.method_43471("key.playerquickmenu.commandmanager"),
                    (keyBinding, key) -> updateKeyBinding(keyBinding, key, false));
            method_37063(commandManagerKeyWidget);
        } else {
            // Old style: the list takes half of the width left after three paddings, and the full
            // height minus a 40-pixel top band and two paddings. At 854 by 480 that is 412 by 420
            // at (10, 40).
            int listWidth = (field_22789 - padding * 3) / 2;
            int listHeight = field_22790 - 40 - padding * 2;
            int listX = padding;
            int listY = 30 + padding;
            commandTable = new CommandTableWidget(this, listX, listY, listWidth, listHeight);
            method_37063(commandTable);

            // The panel is the area to the right of the list. At 854 wide it starts at x = 432 and
            // is 412 wide, so the form is min(200, 392) = 200 wide and centred at x = 538. Each
            // half-width button is (200 - 5) / 2 = 97.
            int panelX = listX + listWidth + padding;
            int panelWidth = field_22789 - panelX - padding;
            int oldFieldWidth = Math.min(200, panelWidth - 20);
            buttonWidth = (oldFieldWidth - 5) / 2;
            int fieldX = panelX + (panelWidth - oldFieldWidth) / 2;
            int fieldStartY = 40;

            nameField = new class_342(field_22793, fieldX, fieldStartY, oldFieldWidth, buttonHeight, class_2561.method_43471("field.playerquickmenu.commandname"));
            nameField.method_1880(50);
            nameField.method_1863(text -> updateButtonStates());
            method_37063(nameField);

            typeButton = class_5676.method_75345(type -> class_2561.method_43471("type.playerquickmenu." + type.toLowerCase()), () -> VALID_TYPES[0])
                    .method_32624(VALID_TYPES)
                    .method_32617(fieldX, fieldStartY + 30, oldFieldWidth, buttonHeight, class_2561.method_43473(), (button, value) -> {
                        button.method_25355(class_2561.method_43471("type.playerquickmenu." + value.toLowerCase()));
                        updateButtonStates();
                    });
            typeButton.method_25355(class_2561.method_43471("type.playerquickmenu." + VALID_TYPES[0].toLowerCase()));
            method_37063(typeButton);

            commandField = new class_342(field_22793, fieldX, fieldStartY + 60, oldFieldWidth, buttonHeight, class_2561.method_43471("field.playerquickmenu.commandvalue"));
            commandField.method_1880(999999999);
            commandField.method_1863(text -> updateButtonStates());
            method_37063(commandField);

            serverIpField = new class_342(field_22793, fieldX, fieldStartY + 90, oldFieldWidth, buttonHeight, class_2561.method_43471("field.playerquickmenu.serverip"));
            serverIpField.method_1880(999999999);
            serverIpField.method_47404(class_2561.method_43471("field.playerquickmenu.serverip.placeholder"));
            serverIpField.method_1863(text -> updateButtonStates());
            method_37063(serverIpField);
            // The same current-IP helper as in the new style, here 90 pixels wide and 6 pixels
            // right of the field.
            class_4185 currentIpButtonOld = class_4185.method_46430(
                            class_2561.method_43471("button.playerquickmenu.currentip"),
                            b -> serverIpField.method_1852(ServerUtils.getCurrentServerIp()))
                    .method_46434(fieldX + oldFieldWidth + 6, fieldStartY + 90, 90, buttonHeight)
                    .method_46431();
            method_37063(currentIpButtonOld);

            // Management buttons form a 2 by 2 grid starting 30 pixels below the server IP row.
            // Add and edit are on top, delete and close 25 pixels lower, and each pair is
            // separated by 5 pixels.
            int manageY = fieldStartY + 120;
            addButton = class_4185.method_46430(class_2561.method_43471("button.playerquickmenu.add"), button -> addCommand())
                    .method_46434(fieldX, manageY, buttonWidth, buttonHeight)
                    .method_46431();
            method_37063(addButton);

            editButton = class_4185.method_46430(class_2561.method_43471("button.playerquickmenu.edit"), button -> editCommand())
                    .method_46434(fieldX + buttonWidth + 5, manageY, buttonWidth, buttonHeight)
                    .method_46431();
            method_37063(editButton);

            deleteButton = class_4185.method_46430(class_2561.method_43471("button.playerquickmenu.delete"), button -> deleteCommand())
                    .method_46434(fieldX, manageY + 25, buttonWidth, buttonHeight)
                    .method_46431();
            method_37063(deleteButton);

            closeButton = class_4185.method_46430(class_2561.method_43471("button.playerquickmenu.close"), button -> method_25419())
                    .method_46434(fieldX + buttonWidth + 5, manageY + 25, buttonWidth, buttonHeight)
                    .method_46431();
            method_37063(closeButton);

            // Settings sit in two columns of half-width buttons, starting 30 pixels under the
            // lower management row with 25 pixels between rows. These locals shadow the settings
            // fields, which keep their previous values in this style.
            int settingsStartY = manageY + 55;
            int settingsButtonWidth = (oldFieldWidth - 5) / 2;
            int settingsSpacing = 5;
            int rowSpacing = 25;

            int leftColumnX = fieldX;
            int rowY = settingsStartY;

            menuAnimationButton = class_5676.method_75345(
                            value -> class_2561.method_43471("animation.playerquickmenu." + (value ? "on" : "off")),
                            () -> Config.isMenuAnimationEnabled())
                    .method_32624(new Boolean[]{true, false})
                    .method_32617(leftColumnX, rowY, settingsButtonWidth, buttonHeight, class_2561.method_43473(), (button, value) -> {
                        Config.setMenuAnimationEnabled(value);
                        button.method_25355(class_2561.method_43471("animation.playerquickmenu." + (value ? "on" : "off")));
                    });
            menuAnimationButton.method_25355(class_2561.method_43471("animation.playerquickmenu." + (Config.isMenuAnimationEnabled() ? "on" : "off")));
            method_37063(menuAnimationButton);

            rowY += rowSpacing;
            textAnimationButton = class_5676.method_75345(
                            value -> class_2561.method_43471("animation.playerquickmenu." + (value ? "on" : "off")),
                            () -> Config.isTextAnimationEnabled())
                    .method_32624(new Boolean[]{true, false})
                    .method_32617(leftColumnX, rowY, settingsButtonWidth, buttonHeight, class_2561.method_43473(), (button, value) -> {
                        NotificationManager.ENABLE_TEXT_ANIMATION = value;
                        Config.setTextAnimationEnabled(value);
                        button.method_25355(class_2561.method_43471("animation.playerquickmenu." + (value ? "on" : "off")));
                    });
            textAnimationButton.method_25355(class_2561.method_43471("animation.playerquickmenu." + (Config.isTextAnimationEnabled() ? "on" : "off")));
            method_37063(textAnimationButton);

            rowY += rowSpacing;
            commandTypeTextButton = class_5676.method_75345(
                            value -> class_2561.method_43471("animation.playerquickmenu." + (value ? "on" : "off")),
                            () -> Config.isCommandTypeTextVisible())
                    .method_32624(new Boolean[]{true, false})
                    .method_32617(leftColumnX, rowY, settingsButtonWidth, buttonHeight, class_2561.method_43473(), (button, value) -> {
                        Config.setCommandTypeTextVisible(value);
                        button.method_25355(class_2561.method_43471("animation.playerquickmenu." + (value ? "on" : "off")));
                    });
            commandTypeTextButton.method_25355(class_2561.method_43471("animation.playerquickmenu." + (Config.isCommandTypeTextVisible() ? "on" : "off")));
            method_37063(commandTypeTextButton);

            rowY += rowSpacing;
            // The crosshair toggle gets a separate label widget, sized to the text width and
            // placed 8 pixels left of the column, rather than a caption drawn in the render
            // method.
            int crosshairLabelWidth = field_22793.method_27525(class_2561.method_43471("setting.playerquickmenu.crosshairpriority.short"));
            int crosshairLabelX = leftColumnX - crosshairLabelWidth - 8;
            method_37063(new LabelWidget(crosshairLabelX, rowY, crosshairLabelWidth, buttonHeight, class_2561.method_43471("setting.playerquickmenu.crosshairpriority.short"), field_22793));

            crosshairPriorityButton = class_5676.method_75345(
                            value -> class_2561.method_43471("animation.playerquickmenu." + (value ? "on" : "off")),
                            () -> Config.isCrosshairPriorityInSpectator())
                    .method_32624(new Boolean[]{true, false})
                    .method_32617(leftColumnX, rowY, settingsButtonWidth, buttonHeight, class_2561.method_43473(), (button, value) -> {
                        Config.setCrosshairPriorityInSpectator(value);
                        button.method_25355(class_2561.method_43471("animation.playerquickmenu." + (value ? "on" : "off")));
                    });
            crosshairPriorityButton.method_25355(class_2561.method_43471("animation.playerquickmenu." + (Config.isCrosshairPriorityInSpectator() ? "on" : "off")));
            method_37063(crosshairPriorityButton);

            // The right column starts one button width plus 5 pixels right of the form's left
            // edge. It holds target settings in row 0, style in row 1 and the two key widgets in
            // rows 2 and 3.
            int rightColumnX = fieldX + settingsButtonWidth + settingsSpacing;
            rowY = settingsStartY;

            targetSettingsButtonOld = class_4185.method_46430(
                            class_2561.method_43471("button.playerquickmenu.targetsettings"),
                            b -> class_310.method_1551().method_1507(new TargetSettingsScreen()))
                    .method_46434(rightColumnX, rowY, settingsButtonWidth, buttonHeight)
                    .method_46431();
            method_37063(targetSettingsButtonOld);

            rowY += rowSpacing;
            styleButton = class_5676.method_75345(
                            style_ -> class_2561.method_43471("style.playerquickmenu." + style_.name().toLowerCase()),
                            () -> Config.getStyle())
                    .method_32624(Config.Style.values())
                    .method_32617(rightColumnX, rowY, settingsButtonWidth, buttonHeight, class_2561.method_43473(), (button, value) -> {
                        Config.setStyle(value);
                        button.method_25355(class_2561.method_43471("style.playerquickmenu." + value.name().toLowerCase()));
                        updateLayout(value);
                    });
            styleButton.method_25355(class_2561.method_43471("style.playerquickmenu." + Config.getStyle().name().toLowerCase()));
            method_37063(styleButton);

            int bindRightColumnX = fieldX + settingsButtonWidth + settingsSpacing;
            rowY = settingsStartY + rowSpacing * 2;

            quickMenuKeyWidget = new KeyBindingWidget(bindRightColumnX, rowY, settingsButtonWidth, buttonHeight,
                    PlayerQuickMenu.getQuickMenuKey(), class_2561.method_43471("key.playerquickmenu.quickmenu"),
                    (keyBinding, key) -> updateKeyBinding(keyBinding, key, true));
            method_37063(quickMenuKeyWidget);

            rowY += rowSpacing;
            commandManagerKeyWidget = new KeyBindingWidget(bindRightColumnX, rowY, settingsButtonWidth, buttonHeight,
                    PlayerQuickMenu.getCommandManagerKey(), class_2561.method_43471("key.playerquickmenu.commandmanager"),
                    (keyBinding, key) -> updateKeyBinding(keyBinding, key, false));
            method_37063(commandManagerKeyWidget);
        }

        // Re-applies the enable rules to the fresh buttons. The new table has no selection, so
        // only add ends up enabled.
        updateButtonStates();
    }

    /**
     * The form is valid when name and command are non-empty after the callers' trimming and a type
     * is set. Server IPs are optional.
     */
    private boolean validateInput(String name, String type, String command) {
        return !name.isEmpty() && type != null && !command.isEmpty();
    }

    /**
     * Resets the form to its empty state: blank text fields, the first type, no table selection
     * and no snapshot. Add mode becomes available again.
     */
    private void clearFields() {
        nameField.method_1852("");
        typeButton.method_32605(VALID_TYPES[0]);
        typeButton.method_25355(class_2561.method_43471("type.playerquickmenu." + VALID_TYPES[0].toLowerCase()));
        commandField.method_1852("");
        serverIpField.method_1852("");
        commandTable.setSelected(null);
        originalName = null;
        originalType = null;
        originalCommand = null;
        originalServerIps = null;
        updateButtonStates();
    }

    /**
     * Reports whether the form differs from the selected entry's snapshot; with no selection it is
     * always false. A field counts only when its snapshot is non-null, and text is compared after
     * trimming.
     */
    private boolean hasChanges() {
        if (commandTable.getSelected() == null) return false;

        String currentName = nameField.method_1882().trim();
        String currentType = typeButton.method_32603();
        String currentCommand = commandField.method_1882().trim();
        String currentServerIps = serverIpField.method_1882().trim();

        // The comparison is exact. A snapshot of "one, two" against a typed "one,two" counts as a
        // change, even though both split into the same two IPs.
        boolean nameChanged = originalName != null && !currentName.equals(originalName);
        boolean typeChanged = originalType != null && !currentType.equals(originalType);
        boolean commandChanged = originalCommand != null && !currentCommand.equals(originalCommand);
        boolean serverIpsChanged = originalServerIps != null && !currentServerIps.equals(originalServerIps);

        return nameChanged || typeChanged || commandChanged || serverIpsChanged;
    }

    /**
     * Runs from the field and type listeners, from setSelected, after each table edit and on every
     * tick, so the enabled states follow the form without further bookkeeping.
     */
    private void updateButtonStates() {
        if (addButton == null || editButton == null || deleteButton == null) return;

        boolean hasSelection = commandTable != null && commandTable.getSelected() != null;
        boolean hasChanges = hasChanges();

        // Add is enabled only with no selection, and delete with any selection. Edit needs both a
        // selection and a difference found by hasChanges. To add a new command while a row is
        // selected, the user first clicks empty space, which clears the form.
        addButton.field_22763 = !hasSelection;
        editButton.field_22763 = hasSelection && hasChanges;
        deleteButton.field_22763 = hasSelection;
    }

    /**
     * Builds the bracketed key label shown after a command's name in the table. It uses the first
     * macro binding whose commandIndex matches and that is not a target binding. Mouse bindings go
     * through getMouseKeyName, and any other key type is treated as a keyboard key code and shown
     * by its localized name. An empty result gives the name the whole column.
     */
    private String getBindingDisplayText(int commandIndex) {
        List<Config.MacroBinding> bindings = Config.getMacroBindings();
        if (bindings == null || bindings.isEmpty()) return "";
        for (Config.MacroBinding b : bindings) {
            if (b.commandIndex == commandIndex && !b.isTarget) {
                if ("MOUSE".equals(b.keyType)) {
                    return "[" + getMouseKeyName(b.keyCode) + "]";
                }
                class_3675.class_306 key = class_3675.class_307.field_1668.method_1447(b.keyCode);
                return "[" + key.method_27445().getString() + "]";
            }
        }
        return "";
    }

    /**
     * Maps a mouse button code to a localized name. Codes 0, 1 and 2 are the left, right and
     * middle buttons; any other code is shown one-based through key.mouse.button, so code 3
     * becomes button 4.
     */
    private String getMouseKeyName(int mouseCode) {
        return switch (mouseCode) {
            case 0 -> class_2561.method_43471("key.mouse.left").getString();
            case 1 -> class_2561.method_43471("key.mouse.right").getString();
            case 2 -> class_2561.method_43471("key.mouse.middle").getString();
            default -> class_2561.method_43469("key.mouse.button", mouseCode + 1).getString();
        };
    }

    /**
     * Looks for another binding already on the same key, compared by translation key. The first
     * one found is unbound and the key map refreshed before returning true. Binding to the unknown
     * key never counts as a conflict.
     */
    private boolean checkKeyConflict(class_3675.class_306 key, class_304 currentKeyBinding) {
        if (key.equals(class_3675.field_16237)) return false;
        class_304[] allBindings = class_310.method_1551().field_1690.field_1839;
        for (class_304 binding : allBindings) {
            if (binding != currentKeyBinding && binding.method_1428().equals(key.method_1441())) {
                binding.method_1422(class_3675.field_16237);
                class_304.method_1426();
                return true;
            }
        }
        return false;
    }

    /**
     * Applies a key chosen in one of the key widgets to the given binding. It saves the key's type
     * name, code and translation key to the quick-menu or command-manager settings picked by
     * isQuickMenu, then calls PlayerQuickMenu.updateKeyBindings.
     */
    private void updateKeyBinding(class_304 keyBinding, class_3675.class_306 key, boolean isQuickMenu) {
        // Unbinding path: the unknown key needs no conflict scan, so it is stored and the key map
        // rebuilt right away.
        if (key.equals(class_3675.field_16237)) {
            keyBinding.method_1422(key);
            if (isQuickMenu) {
                Config.setQuickMenuKey(key.method_1442().name(), key.method_1444());
                Config.setQuickMenuKeyTranslationKey(key.method_1441());
            } else {
                Config.setCommandManagerKey(key.method_1442().name(), key.method_1444());
                Config.setCommandManagerKeyTranslationKey(key.method_1441());
            }
            class_304.method_1426();
            PlayerQuickMenu.updateKeyBindings();
            return;
        }

        class_304[] allBindings = class_310.method_1551().field_1690.field_1839;
        boolean hasConflict = false;

        // Only detects a conflict. Unlike checkKeyConflict, it leaves the other binding bound, so
        // both keep the same key.
        for (class_304 binding : allBindings) {
            if (binding != keyBinding && binding.method_1428().equals(key.method_1441())) {
                hasConflict = true;
                break;
            }
        }

        // The new key is applied and saved whether or not it conflicts.
        keyBinding.method_1422(key);

        if (isQuickMenu) {
            Config.setQuickMenuKey(key.method_1442().name(), key.method_1444());
            Config.setQuickMenuKeyTranslationKey(key.method_1441());
        } else {
            Config.setCommandManagerKey(key.method_1442().name(), key.method_1444());
            Config.setCommandManagerKeyTranslationKey(key.method_1441());
        }

        // With a conflict, the binding's pressed state is re-applied instead of rebuilding the key
        // map. Without one, the map is rebuilt so the new key is looked up by its code.
        if (hasConflict) {
            keyBinding.method_23481(keyBinding.method_1434());
        } else {
            class_304.method_1426();
        }
        PlayerQuickMenu.updateKeyBindings();
    }

    /**
     * Routes clicks in a fixed order: first a listening key widget while a key is being changed,
     * then the table, then the other children through super. A click that nothing handles while a
     * row is selected clears the form and the selection.
     */
    @Override
    public boolean method_25402(class_11909 click, boolean doubled) {
        if (isChangingKeyBinding) {
            if (quickMenuKeyWidget != null && quickMenuKeyWidget.isListening()) {
                return quickMenuKeyWidget.method_25402(click, doubled);
            } else if (commandManagerKeyWidget != null && commandManagerKeyWidget.isListening()) {
                return commandManagerKeyWidget.method_25402(click, doubled);
            }
            // While a key is being changed and no widget is listening, the click is consumed so
            // nothing else reacts.
            return true;
        }

        // The table is asked before super, so a press on a row selects it and starts a drag before
        // the other children see the click.
        if (commandTable.method_25402(click, doubled)) {
            return true;
        }

        if (super.method_25402(click, doubled)) {
            return true;
        }

        if (commandTable.getSelected() != null) {
            clearFields();
        }

        return false;
    }

    /**
     * Mirrors the click routing for releases: first a listening key widget, then the table, whose
     * release ends a drag and saves the new order.
     */
    @Override
    public boolean method_25406(class_11909 click) {
        if (isChangingKeyBinding) {
            if (quickMenuKeyWidget != null && quickMenuKeyWidget.isListening()) {
                return quickMenuKeyWidget.method_25406(click);
            } else if (commandManagerKeyWidget != null && commandManagerKeyWidget.isListening()) {
                return commandManagerKeyWidget.method_25406(click);
            }
            return true;
        }

        if (commandTable.method_25406(click)) {
            return true;
        }

        return super.method_25406(click);
    }

    /**
     * Drag events go to the table first. An active row drag keeps receiving movement even when the
     * pointer leaves the table.
     */
    @Override
    public boolean method_25403(class_11909 click, double deltaX, double deltaY) {
        if (commandTable.method_25403(click, deltaX, deltaY)) {
            return true;
        }
        return super.method_25403(click, deltaX, deltaY);
    }

    /**
     * Left empty so no default background is drawn; the render method fills its own translucent
     * backdrop instead.
     */
    @Override
    public void method_25420(class_332 context, int mouseX, int mouseY, float delta) {}

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        // Covers the whole screen with a dark, mostly opaque fill before the widgets are drawn
        // over it.
        context.method_25294(0, 0, field_22789, field_22790, 0xD0111111);
        super.method_25394(context, mouseX, mouseY, delta);

        // The title is centred at the top, 10 pixels down, in bold.
        context.method_27534(field_22793, class_2561.method_43471("screen.playerquickmenu.commandmanager").method_27692(class_124.field_1067), field_22789 / 2, 10, 0xFFFFFFFF);

        Config.Style currentStyle = Config.getStyle();

        // Captions are placed differently per style. The new style draws form labels in a fixed
        // 120-pixel column left of the fields and centres setting captions under their buttons.
        // The old style measures each caption and places it 8 pixels left of left-column widgets
        // or 8 pixels right of right-column ones.
        if (currentStyle == Config.Style.NEW_STYLE) {
            int labelWidth = 120;
            int fieldWidth = 200;
            // Repeats updateLayout's field position so the labels line up: label x is the field x
            // minus 120.
            int fieldX = (field_22789 - fieldWidth) / 2 + labelWidth / 2;
            int labelX = fieldX - labelWidth;
            int buttonHeight = 20;

            if (nameField != null) {
                // Centres the label vertically in the widget. With a 20-pixel widget and a 9-pixel
                // font height, the label is drawn (20 - 9) / 2 = 5 pixels below its top.
                int labelY = nameField.method_46427() + (nameField.method_25364() - field_22793.field_2000) / 2;
                context.method_51439(field_22793, class_2561.method_43471("field.playerquickmenu.commandname"), labelX, labelY, 0xFFFFFFFF, false);
            }

            if (typeButton != null) {
                int labelY = typeButton.method_46427() + (typeButton.method_25364() - field_22793.field_2000) / 2;
                context.method_51439(field_22793, class_2561.method_43471("field.playerquickmenu.commandtype"), labelX, labelY, 0xFFFFFFFF, false);
            }

            if (commandField != null) {
                int labelY = commandField.method_46427() + (commandField.method_25364() - field_22793.field_2000) / 2;
                context.method_51439(field_22793, class_2561.method_43471("field.playerquickmenu.commandvalue"), labelX, labelY, 0xFFFFFFFF, false);
            }

            if (serverIpField != null) {
                int labelY = serverIpField.method_46427() + (serverIpField.method_25364() - field_22793.field_2000) / 2;
                context.method_51439(field_22793, class_2561.method_43471("field.playerquickmenu.serverip"), labelX, labelY, 0xFFFFFFFF, false);
            }

            // Recomputes the settings strip from the same constants as updateLayout rather than
            // reading the fields, so both places must change together.
            int settingsButtonWidth = 95;
            int settingsSpacing = 8;
            int totalSettingsWidth = settingsButtonWidth * 8 + settingsSpacing * 7;
            int settingsStartX = (field_22789 - totalSettingsWidth) / 2;
            // Captions sit 2 pixels below the bottom of the settings row, each centred on its
            // slot. The centre of slot n is startX + n * 103 + 47.
            int settingsLabelY = menuAnimationButton.method_46427() + buttonHeight + 2;

            int menuAnimButtonX = settingsStartX;
            int menuAnimButtonCenter = menuAnimButtonX + settingsButtonWidth / 2;
            context.method_27534(field_22793, class_2561.method_43471("button.playerquickmenu.menuanimation"), menuAnimButtonCenter, settingsLabelY, 0xFFFFFFFF);

            int textAnimButtonX = settingsStartX + (settingsButtonWidth + settingsSpacing);
            int textAnimButtonCenter = textAnimButtonX + settingsButtonWidth / 2;
            context.method_27534(field_22793, class_2561.method_43471("button.playerquickmenu.textanimation"), textAnimButtonCenter, settingsLabelY, 0xFFFFFFFF);

            int commandTypeButtonX = settingsStartX + (settingsButtonWidth + settingsSpacing) * 2;
            int commandTypeButtonCenter = commandTypeButtonX + settingsButtonWidth / 2;
            context.method_27534(field_22793, class_2561.method_43471("button.playerquickmenu.commandtypetext"), commandTypeButtonCenter, settingsLabelY, 0xFFFFFFFF);

            int crosshairButtonX = settingsStartX + (settingsButtonWidth + settingsSpacing) * 3;
            int crosshairButtonCenter = crosshairButtonX + settingsButtonWidth / 2;
            context.method_27534(field_22793, class_2561.method_43471("setting.playerquickmenu.crosshairpriority.short"), crosshairButtonCenter, settingsLabelY, 0xFFFFFFFF);

            int styleButtonCenter = settingsStartX + (settingsButtonWidth + settingsSpacing) * 4 + settingsButtonWidth / 2;
            context.method_27534(field_22793, class_2561.method_43471("button.playerquickmenu.style"), styleButtonCenter, settingsLabelY, 0xFFFFFFFF);

            int targetButtonCenter = settingsStartX + (settingsButtonWidth + settingsSpacing) * 5 + settingsButtonWidth / 2;
            context.method_27534(field_22793, class_2561.method_43471("button.playerquickmenu.targettext"), targetButtonCenter, settingsLabelY, 0xFFFFFFFF);

            int quickMenuButtonX = settingsStartX + (settingsButtonWidth + settingsSpacing) * 6;
            int quickMenuButtonCenter = quickMenuButtonX + settingsButtonWidth / 2;
            context.method_27534(field_22793, class_2561.method_43471("key.playerquickmenu.quickmenu"), quickMenuButtonCenter, settingsLabelY, 0xFFFFFFFF);

            int commandManagerButtonX = settingsStartX + (settingsButtonWidth + settingsSpacing) * 7;
            int commandManagerButtonCenter = commandManagerButtonX + settingsButtonWidth / 2;
            context.method_27534(field_22793, class_2561.method_43471("key.playerquickmenu.commandmanager"), commandManagerButtonCenter, settingsLabelY, 0xFFFFFFFF);

        } else if (currentStyle == Config.Style.OLD_STYLE) {
            if (nameField != null) {
                // Each old-style caption is right-aligned against its widget by measuring its
                // width first.
                int labelWidth = field_22793.method_27525(class_2561.method_43471("field.playerquickmenu.commandname"));
                int labelX = nameField.method_46426() - labelWidth - 8;
                int labelY = nameField.method_46427() + (nameField.method_25364() - field_22793.field_2000) / 2;
                context.method_51439(field_22793, class_2561.method_43471("field.playerquickmenu.commandname"), labelX, labelY, 0xFFFFFFFF, false);
            }

            if (typeButton != null) {
                int labelWidth = field_22793.method_27525(class_2561.method_43471("field.playerquickmenu.commandtype"));
                int labelX = typeButton.method_46426() - labelWidth - 8;
                int labelY = typeButton.method_46427() + (typeButton.method_25364() - field_22793.field_2000) / 2;
                context.method_51439(field_22793, class_2561.method_43471("field.playerquickmenu.commandtype"), labelX, labelY, 0xFFFFFFFF, false);
            }

            if (commandField != null) {
                int labelWidth = field_22793.method_27525(class_2561.method_43471("field.playerquickmenu.commandvalue"));
                int labelX = commandField.method_46426() - labelWidth - 8;
                int labelY = commandField.method_46427() + (commandField.method_25364() - field_22793.field_2000) / 2;
                context.method_51439(field_22793, class_2561.method_43471("field.playerquickmenu.commandvalue"), labelX, labelY, 0xFFFFFFFF, false);
            }

            if (serverIpField != null) {
                int labelWidth = field_22793.method_27525(class_2561.method_43471("field.playerquickmenu.serverip"));
                int labelX = serverIpField.method_46426() - labelWidth - 8;
                int labelY = serverIpField.method_46427() + (serverIpField.method_25364() - field_22793.field_2000) / 2;
                context.method_51439(field_22793, class_2561.method_43471("field.playerquickmenu.serverip"), labelX, labelY, 0xFFFFFFFF, false);
            }

            if (menuAnimationButton != null) {
                int labelY = menuAnimationButton.method_46427() + (menuAnimationButton.method_25364() - field_22793.field_2000) / 2;
                int labelWidth = field_22793.method_27525(class_2561.method_43471("button.playerquickmenu.menuanimation"));
                int labelX = menuAnimationButton.method_46426() - labelWidth - 8;
                context.method_51439(field_22793, class_2561.method_43471("button.playerquickmenu.menuanimation"), labelX, labelY, 0xFFFFFFFF, false);
            }

            if (textAnimationButton != null) {
                int labelY = textAnimationButton.method_46427() + (textAnimationButton.method_25364() - field_22793.field_2000) / 2;
                int labelWidth = field_22793.method_27525(class_2561.method_43471("button.playerquickmenu.textanimation"));
                int labelX = textAnimationButton.method_46426() - labelWidth - 8;
                context.method_51439(field_22793, class_2561.method_43471("button.playerquickmenu.textanimation"), labelX, labelY, 0xFFFFFFFF, false);
            }

            if (commandTypeTextButton != null) {
                int labelY = commandTypeTextButton.method_46427() + (commandTypeTextButton.method_25364() - field_22793.field_2000) / 2;
                int labelWidth = field_22793.method_27525(class_2561.method_43471("button.playerquickmenu.commandtypetext"));
                int labelX = commandTypeTextButton.method_46426() - labelWidth - 8;
                context.method_51439(field_22793, class_2561.method_43471("button.playerquickmenu.commandtypetext"), labelX, labelY, 0xFFFFFFFF, false);
            }

            if (targetSettingsButtonOld != null) {
                int labelY = targetSettingsButtonOld.method_46427() + (targetSettingsButtonOld.method_25364() - field_22793.field_2000) / 2;
                // Right-column widgets get their caption to the right of the widget instead.
                int labelX = targetSettingsButtonOld.method_46426() + targetSettingsButtonOld.method_25368() + 8;
                context.method_51439(field_22793, class_2561.method_43471("button.playerquickmenu.targettext"), labelX, labelY, 0xFFFFFFFF, false);
            }

            if (styleButton != null) {
                int labelY = styleButton.method_46427() + (styleButton.method_25364() - field_22793.field_2000) / 2;
                int labelX = styleButton.method_46426() + styleButton.method_25368() + 8;
                context.method_51439(field_22793, class_2561.method_43471("button.playerquickmenu.style"), labelX, labelY, 0xFFFFFFFF, false);
            }

            if (quickMenuKeyWidget != null) {
                int labelY = quickMenuKeyWidget.method_46427() + (quickMenuKeyWidget.method_25364() - field_22793.field_2000) / 2;
                int labelX = quickMenuKeyWidget.method_46426() + quickMenuKeyWidget.method_25368() + 8;
                context.method_51439(field_22793, class_2561.method_43471("key.playerquickmenu.quickmenu"), labelX, labelY, 0xFFFFFFFF, false);
            }

            if (commandManagerKeyWidget != null) {
                int labelY = commandManagerKeyWidget.method_46427() + (commandManagerKeyWidget.method_25364() - field_22793.field_2000) / 2;
                int labelX = commandManagerKeyWidget.method_46426() + commandManagerKeyWidget.method_25368() + 8;
                context.method_51439(field_22793, class_2561.method_43471("key.playerquickmenu.commandmanager"), labelX, labelY, 0xFFFFFFFF, false);
            }
        }

        // Draws the info glyph inside the icon bounds set in init, inset by 4 pixels.
        String infoIcon = "\u24d8";
        context.method_51433(field_22793, infoIcon, infoIconBounds.x + 4, infoIconBounds.y + 4, 0xFFFFFFFF, false);

        // Hovering the icon shows a multi-line tooltip. The translated text is split on newline
        // characters, and each part becomes its own line.
        if (infoIconBounds.contains(mouseX, mouseY)) {
            List<class_2561> tooltipLines = new ArrayList<>();
            String[] lines = class_2561.method_43471("tooltip.playerquickmenu.info").getString().split("\n");
            for (String line : lines) {
                tooltipLines.add(class_2561.method_43470(line));
            }
            context.method_51434(field_22793, tooltipLines, mouseX, mouseY);
        }

        // Notifications are drawn after the screen content and before the hover tooltips.
        NotificationManager.renderNotifications(context);

        if (menuAnimationButton != null && menuAnimationButton.method_25405(mouseX, mouseY)) {
            context.method_51434(field_22793, List.of(class_2561.method_43471("tooltip.playerquickmenu.menuanimation")), mouseX, mouseY);
        }
        if (textAnimationButton != null && textAnimationButton.method_25405(mouseX, mouseY)) {
            context.method_51434(field_22793, List.of(class_2561.method_43471("tooltip.playerquickmenu.textanimation")), mouseX, mouseY);
        }
        if (commandTypeTextButton != null && commandTypeTextButton.method_25405(mouseX, mouseY)) {
            context.method_51434(field_22793, List.of(class_2561.method_43471("tooltip.playerquickmenu.commandtypetext")), mouseX, mouseY);
        }
        if (styleButton != null && styleButton.method_25405(mouseX, mouseY)) {
            context.method_51434(field_22793, List.of(class_2561.method_43471("tooltip.playerquickmenu.style")), mouseX, mouseY);
        }
        if (targetSettingsButtonOld != null && targetSettingsButtonOld.method_25405(mouseX, mouseY)) {
            context.method_51434(field_22793, List.of(class_2561.method_43471("tooltip.playerquickmenu.targetsettings")), mouseX, mouseY);
        }

        // In the new style, the crosshair toggle and the target button are hit-tested against the
        // settings-strip fields; the target button has no field to test in this style. The edges
        // are inclusive, so each test covers 96 by 21 pixels.
        if (Config.getStyle() == Config.Style.NEW_STYLE) {
            int crosshairX = settingsStartX + (settingsButtonWidth + settingsSpacing) * 3;
            int crosshairY = settingsY;
            if (mouseX >= crosshairX && mouseX <= crosshairX + settingsButtonWidth && mouseY >= crosshairY && mouseY <= crosshairY + buttonHeight) {
                context.method_51434(field_22793, List.of(class_2561.method_43471("tooltip.playerquickmenu.crosshairpriority")), mouseX, mouseY);
            }
            int targetX = settingsStartX + (settingsButtonWidth + settingsSpacing) * 5;
            int targetY = settingsY;
            if (mouseX >= targetX && mouseX <= targetX + settingsButtonWidth && mouseY >= targetY && mouseY <= targetY + buttonHeight) {
                context.method_51434(field_22793, List.of(class_2561.method_43471("tooltip.playerquickmenu.targetsettings")), mouseX, mouseY);
            }
        } else if (crosshairPriorityButton != null && crosshairPriorityButton.method_25405(mouseX, mouseY)) {
            context.method_51434(field_22793, List.of(class_2561.method_43471("tooltip.playerquickmenu.crosshairpriority")), mouseX, mouseY);
        }

        super.method_25394(context, mouseX, mouseY, delta);
    }

    /**
     * Runs every tick, keeping add, edit and delete in step with the form and the selection.
     */
    @Override
    public void method_25393() {
        updateButtonStates();
    }

    /**
     * Reports true for the screen's pause check.
     */
    @Override
    public boolean method_25421() {
        return true;
    }

    /**
     * Adds the form as a new command: it trims the inputs and splits the server IP text on commas.
     * On valid input it hands the values to Config.addCommand, reloads the table and resets the
     * form. Otherwise it shows the missing-fields notification and leaves the form as typed.
     */
    private void addCommand() {
        String name = nameField.method_1882().trim();
        String type = typeButton.method_32603();
        String command = commandField.method_1882().trim();
        String serverIpsInput = serverIpField.method_1882().trim();
        // Empty pieces between commas are dropped. For example, "one, ,two" becomes ["one",
        // "two"].
        List<String> serverIps = Arrays.stream(serverIpsInput.split(","))
                .map(String::trim)
                .filter(ip -> !ip.isEmpty())
                .collect(Collectors.toList());

        // A blank field is stored as a one-element list holding an empty string rather than as an
        // empty list.
        if (serverIpsInput.isEmpty()) {
            serverIps = List.of("");
        }

        if (validateInput(name, type, command)) {
            Config.addCommand(name, type, command, serverIps);
            commandTable.refreshEntries();
            clearFields();
            updateButtonStates();
        } else {
            NotificationManager.showNotification(class_2561.method_43471("notification.playerquickmenu.missingfields"));
        }
    }

    /**
     * Replaces the selected command with the form's values. The command list is rebuilt with a new
     * Config.Command at the entry's index, written back into the list from Config.getCommands and
     * saved; the table is then reloaded and the form cleared. Without a selection, or with invalid
     * input, it only shows a notification.
     */
    private void editCommand() {
        CommandTableWidget.CommandEntry selected = commandTable.getSelected();
        if (selected != null) {
            String name = nameField.method_1882().trim();
            String type = typeButton.method_32603();
            String command = commandField.method_1882().trim();
            String serverIpsInput = serverIpField.method_1882().trim();
            List<String> serverIps = Arrays.stream(serverIpsInput.split(","))
                    .map(String::trim)
                    .filter(ip -> !ip.isEmpty())
                    .collect(Collectors.toList());

            if (serverIpsInput.isEmpty()) {
                serverIps = List.of("");
            }

            if (validateInput(name, type, command)) {
                List<Config.Command> newCommands = new ArrayList<>();
                // Copies every other command unchanged. The entry's index is its position in
                // Config's list, which is what the table's indices refer to.
                for (int i = 0; i < Config.getCommands().size(); i++) {
                    if (i == selected.index) {
                        newCommands.add(new Config.Command(name, type, command, serverIps));
                    } else {
                        newCommands.add(Config.getCommands().get(i));
                    }
                }

                // The list returned by Config.getCommands is cleared and refilled in place, so it
                // must be mutable.
                Config.getCommands().clear();
                Config.getCommands().addAll(newCommands);
                Config.save();

                commandTable.refreshEntries();
                clearFields();
                updateButtonStates();
            } else {
                NotificationManager.showNotification(class_2561.method_43471("notification.playerquickmenu.missingfields"));
            }
        } else {
            NotificationManager.showNotification(class_2561.method_43471("notification.playerquickmenu.selectedit"));
        }
    }

    /**
     * Removes the selected command from Config by its index, then reloads the table and clears the
     * form. Without a selection it shows the select-to-delete notification.
     */
    private void deleteCommand() {
        CommandTableWidget.CommandEntry selected = commandTable.getSelected();
        if (selected != null) {
            Config.removeCommand(selected.index);
            commandTable.refreshEntries();
            clearFields();
            updateButtonStates();
        } else {
            NotificationManager.showNotification(class_2561.method_43471("notification.playerquickmenu.selectdelete"));
        }
    }

    /**
     * Table widget that renders commands in three columns: name with key label, type, and command
     * text. It scrolls by whole rows and lets a left press select a row and drag it to a new
     * position. Its own entry list mirrors Config's commands, is reordered live during a drag, and
     * is copied back to Config only on release.
     */
    private class CommandTableWidget extends class_339 {
        private final List<CommandEntry> entries = new ArrayList<>();
        private final int rowHeight = 20;
        /**
         * Index of the first visible entry. Every handler that changes it keeps it between 0 and
         * the entry count minus the visible rows, or at 0 when everything fits.
         */
        private int scrollOffset = 0;
        private CommandEntry selected = null;
        private final int tableWidth;
        private final int tableHeight;
        private final CommandManagerScreen parent;
        /**
         * Drag state: the entry being moved and its current position in entries. It also keeps the
         * pointer's offset within the row at press time, so the floating row does not jump, and
         * the y of the drop line, or -1 when none is shown.
         */
        private CommandEntry draggingEntry = null;
        private int draggingIndex = -1;
        private double dragOffsetY = 0;
        private int dropIndicatorY = -1;

        public CommandTableWidget(CommandManagerScreen parent, int x, int y, int width, int height) {
            super(x, y, width, height, class_2561.method_43473());
            this.parent = parent;
            this.tableWidth = width;
            this.tableHeight = height;
            // Makes the widget visible so it renders.
            field_22764 = true;
            // Safe in the constructor only because selected is still null. The branch that writes
            // into the parent's form fields is skipped, and updateLayout creates those fields
            // after the table.
            refreshEntries();
        }

        /**
         * Rebuilds entries from Config and restores the selection by matching the old entry's
         * index against the new entries. On a match it copies the entry into the form and
         * refreshes the snapshot as setSelected does, but without updating the buttons.
         */
        public void refreshEntries() {
            CommandEntry previousSelected = selected;
            entries.clear();
            List<Config.Command> commands = Config.getCommands();
            for (int i = 0; i < commands.size(); i++) {
                Config.Command command = commands.get(i);
                // Commands with a null or empty name get no row. The rows keep each command's real
                // position in Config as their index, so indices may skip numbers.
                if (command.name != null && !command.name.isEmpty()) {
                    entries.add(new CommandEntry(i, command.name, command));
                }
            }

            if (previousSelected != null) {
                selected = entries.stream()
                        .filter(e -> e.index == previousSelected.index)
                        .findFirst()
                        .orElse(null);
                if (selected != null) {
                    parent.nameField.method_1852(selected.displayName);
                    parent.typeButton.method_32605(selected.command.type);
                    parent.typeButton.method_25355(class_2561.method_43471("type.playerquickmenu." + selected.command.type.toLowerCase()));
                    parent.commandField.method_1852(selected.command.value);
                    parent.serverIpField.method_1852(selected.command.serverIps != null ? String.join(", ", selected.command.serverIps) : "");
                    parent.originalName = selected.displayName;
                    parent.originalType = selected.command.type;
                    parent.originalCommand = selected.command.value;
                    parent.originalServerIps = selected.command.serverIps != null ? String.join(", ", selected.command.serverIps) : "";
                }
            }
        }

        public CommandEntry getSelected() {
            return selected;
        }

        /**
         * Changes the selection and keeps the parent's form in step. A non-null entry is copied
         * into the fields and snapshotted, with server IPs joined by a comma and space. Null
         * clears only the snapshot and leaves the field text alone. Button states are updated
         * either way.
         */
        public void setSelected(CommandEntry entry) {
            this.selected = entry;
            if (entry != null) {
                parent.nameField.method_1852(entry.displayName);
                parent.typeButton.method_32605(entry.command.type);
                parent.typeButton.method_25355(class_2561.method_43471("type.playerquickmenu." + entry.command.type.toLowerCase()));
                parent.commandField.method_1852(entry.command.value);
                parent.serverIpField.method_1852(entry.command.serverIps != null ? String.join(", ", entry.command.serverIps) : "");
                parent.originalName = entry.displayName;
                parent.originalType = entry.command.type;
                parent.originalCommand = entry.command.value;
                parent.originalServerIps = entry.command.serverIps != null ? String.join(", ", entry.command.serverIps) : "";
            } else {
                parent.originalName = null;
                parent.originalType = null;
                parent.originalCommand = null;
                parent.originalServerIps = null;
            }
            CommandManagerScreen.this.updateButtonStates();
        }

        /**
         * Draws the background, border, header, the visible rows, the floating dragged row with
         * its drop line, and a scrollbar when entries overflow. Columns start at x + 8, x + 138
         * and x + 268. The name and type columns are capped at 122 pixels, and the command column
         * fills the rest.
         */
        @Override
        public void method_48579(class_332 context, int mouseX, int mouseY, float delta) {
            class_327 textRenderer = class_310.method_1551().field_1772;
            // Rows start below a 30px header
            int maxRows = (tableHeight - 30) / rowHeight;
            // Rows left after scrolling, capped at what fits and never negative. For a 220-pixel
            // table, maxRows is (220 - 30) / 20 = 9.
            int visibleRows = Math.min(entries.size() - scrollOffset, maxRows);
            if (visibleRows < 0) visibleRows = 0;

            context.method_25294(method_46426(), method_46427(), method_46426() + tableWidth, method_46427() + tableHeight, 0xD0222222);

            // Four 1-pixel white fills form the border along the top, bottom, left and right
            // edges.
            context.method_25294(method_46426(), method_46427(), method_46426() + tableWidth, method_46427() + 1, 0xFFFFFFFF);
            context.method_25294(method_46426(), method_46427() + tableHeight - 1, method_46426() + tableWidth, method_46427() + tableHeight, 0xFFFFFFFF);
            context.method_25294(method_46426(), method_46427(), method_46426() + 1, method_46427() + tableHeight, 0xFFFFFFFF);
            context.method_25294(method_46426() + tableWidth - 1, method_46427(), method_46426() + tableWidth, method_46427() + tableHeight, 0xFFFFFFFF);

            // Header captions reuse the form's label keys and sit 8 pixels into the header band.
            context.method_51439(textRenderer, class_2561.method_43471("field.playerquickmenu.commandname"), method_46426() + 8, method_46427() + 8, 0xFFFFFFFF, false);
            context.method_51439(textRenderer, class_2561.method_43471("field.playerquickmenu.commandtype"), method_46426() + 138, method_46427() + 8, 0xFFFFFFFF, false);
            context.method_51439(textRenderer, class_2561.method_43471("field.playerquickmenu.commandvalue"), method_46426() + 268, method_46427() + 8, 0xFFFFFFFF, false);

            for (int i = 0; i < visibleRows; i++) {
                int index = i + scrollOffset;
                if (index >= entries.size()) break;
                CommandEntry entry = entries.get(index);
                int rowY = method_46427() + 30 + i * rowHeight;

                // The dragged entry is skipped in its slot, leaving a gap, and is drawn later at
                // the pointer.
                if (entry != draggingEntry) {
                    boolean hovered = mouseX >= method_46426() + 2 && mouseX <= method_46426() + tableWidth - 2 && mouseY >= rowY && mouseY <= rowY + rowHeight;
                    // Selection takes precedence over hover. An idle row's colour of 0 has zero
                    // alpha, so nothing shows.
                    int bgColor = selected == entry ? 0xFF939393 : (hovered ? 0xFF333333 : 0);
                    context.method_25294(method_46426() + 2, rowY, method_46426() + tableWidth - 2, rowY + rowHeight, bgColor);

                    // The key label shares the 122-pixel name column. A label 15 pixels wide takes
                    // 15 + 4 = 19, leaving 103 for the name, and is drawn at x + 8 + 103 + 2 = x +
                    // 113.
                    int maxNameWidth = 122;
                    String displayNameText = entry.displayName;
                    String bindingLabel = getBindingDisplayText(entry.index);
                    int bindingWidth = bindingLabel.isEmpty() ? 0 : textRenderer.method_1727(bindingLabel) + 4;
                    int nameAvailable = Math.max(0, maxNameWidth - bindingWidth);
                    String displayName = textRenderer.method_27523(displayNameText, nameAvailable);
                    if (!displayName.equals(displayNameText)) {
                        // Text that does not fit is trimmed again to leave room for "...", and the
                        // dots are appended, so the result stays within the available width.
                        displayName = textRenderer.method_27523(displayNameText, Math.max(0, nameAvailable - textRenderer.method_1727("..."))) + "...";
                    }
                    int nameY = rowY + (rowHeight - textRenderer.field_2000) / 2;
                    context.method_51433(textRenderer, displayName, method_46426() + 8, nameY, 0xFFFFFFFF, false);
                    if (!bindingLabel.isEmpty()) {
                        int bindingX = method_46426() + 8 + nameAvailable + 2;
                        context.method_51433(textRenderer, bindingLabel, bindingX, nameY, 0xFFAAAAAA, false);
                    }

                    String typeText = class_2561.method_43471("type.playerquickmenu." + entry.command.type.toLowerCase()).getString();
                    int maxTypeWidth = 122;
                    String displayTypeText = textRenderer.method_27523(typeText, maxTypeWidth);
                    if (!displayTypeText.equals(typeText)) {
                        displayTypeText = textRenderer.method_27523(typeText, maxTypeWidth - textRenderer.method_1727("...")) + "...";
                    }
                    context.method_51433(textRenderer, displayTypeText, method_46426() + 138, rowY + (rowHeight - textRenderer.field_2000) / 2, 0xFFFFFFFF, false);

                    String commandText = entry.command.value;
                    // On a 625-pixel table this gives 625 - 268 - 8 = 349 pixels.
                    int maxCommandWidth = tableWidth - 268 - 8; // From 268 to end, minus padding
                    String displayCommandText = textRenderer.method_27523(commandText, maxCommandWidth);
                    if (!displayCommandText.equals(commandText)) {
                        displayCommandText = textRenderer.method_27523(commandText, maxCommandWidth - textRenderer.method_1727("...")) + "...";
                    }
                    context.method_51433(textRenderer, displayCommandText, method_46426() + 268, rowY + (rowHeight - textRenderer.field_2000) / 2, 0xFFFFFFFF, false);
                }
            }

            // The drop line is a 2-pixel bar centred on dropIndicatorY, shown only while dragging.
            if (draggingEntry != null && dropIndicatorY >= 0) {
                int indicatorHeight = 2;
                int indicatorColor = 0xFFCDCDCD;
                context.method_25294(method_46426() + 2, dropIndicatorY - indicatorHeight / 2, method_46426() + tableWidth - 2, dropIndicatorY + indicatorHeight / 2, indicatorColor);
            }

            if (draggingEntry != null) {
                // The floating row follows the pointer minus the grab offset. It is clamped to
                // stay between the header and the table's bottom edge.
                int rowY = (int)(mouseY - dragOffsetY);
                rowY = Math.max(method_46427() + 30, Math.min(rowY, method_46427() + tableHeight - rowHeight));
                context.method_25294(method_46426() + 2, rowY, method_46426() + tableWidth - 2, rowY + rowHeight, 0xFF555555);

                int maxNameWidth = 122;
                String displayNameText = draggingEntry.displayName;
                String bindingLabel = getBindingDisplayText(draggingEntry.index);
                int bindingWidth = bindingLabel.isEmpty() ? 0 : textRenderer.method_1727(bindingLabel) + 4;
                int nameAvailable = Math.max(0, maxNameWidth - bindingWidth);
                String displayName = textRenderer.method_27523(displayNameText, nameAvailable);
                if (!displayName.equals(displayNameText)) {
                    displayName = textRenderer.method_27523(displayNameText, Math.max(0, nameAvailable - textRenderer.method_1727("..."))) + "...";
                }
                int nameY = rowY + (rowHeight - textRenderer.field_2000) / 2;
                context.method_51433(textRenderer, displayName, method_46426() + 8, nameY, 0xFFFFFFFF, false);
                if (!bindingLabel.isEmpty()) {
                    int bindingX = method_46426() + 8 + nameAvailable + 2;
                    context.method_51433(textRenderer, bindingLabel, bindingX, nameY, 0xFFAAAAAA, false);
                }

                String typeText = class_2561.method_43471("type.playerquickmenu." + draggingEntry.command.type.toLowerCase()).getString();
                int maxTypeWidth = 122;
                String displayTypeText = textRenderer.method_27523(typeText, maxTypeWidth);
                if (!displayTypeText.equals(typeText)) {
                    displayTypeText = textRenderer.method_27523(typeText, maxTypeWidth - textRenderer.method_1727("...")) + "...";
                }
                context.method_51433(textRenderer, displayTypeText, method_46426() + 138, rowY + (rowHeight - textRenderer.field_2000) / 2, 0xFFFFFFFF, false);

                String commandText = draggingEntry.command.value;
                int maxCommandWidth = tableWidth - 268 - 8; // From 268 to end, minus padding
                String displayCommandText = textRenderer.method_27523(commandText, maxCommandWidth);
                if (!displayCommandText.equals(commandText)) {
                    displayCommandText = textRenderer.method_27523(commandText, maxCommandWidth - textRenderer.method_1727("...")) + "...";
                }
                context.method_51433(textRenderer, displayCommandText, method_46426() + 268, rowY + (rowHeight - textRenderer.field_2000) / 2, 0xFFFFFFFF, false);
            }

            // The scrollbar appears only when there are more entries than visible rows. The thumb
            // shrinks with the visible share but never below 20 pixels. For example, 18 entries in
            // 9 rows on a 218-pixel track give a 109-pixel thumb whose top sits 109 * scrollOffset
            // / 9 pixels down.
            if (entries.size() > maxRows) {
                int barX = method_46426() + tableWidth - 7;
                int barY = method_46427() + 1;
                int barWidth = 4;
                int barHeight = tableHeight - 2;
                int thumbHeight = Math.max(20, barHeight * maxRows / entries.size());
                context.method_25294(barX, barY, barX + barWidth, barY + barHeight, 0xFF222222);
                int thumbY = barY + (barHeight - thumbHeight) * scrollOffset / Math.max(1, (entries.size() - maxRows));
                context.method_25294(barX, thumbY, barX + barWidth, thumbY + thumbHeight, 0xFF888888);
            }
        }

        /**
         * A left press in the rows area selects the row under the pointer and starts a drag; when
         * a scrollbar is shown, the press must be left of its strip. A press there below the last
         * entry deselects and clears the parent's form. A press on the scrollbar strip jumps the
         * scroll position, and anything else is left unhandled.
         */
        @Override
        public boolean method_25402(class_11909 click, boolean doubled) {
            double mouseX = click.comp_4798();
            double mouseY = click.comp_4799();
            int button = click.method_74245();

            int maxRows = (tableHeight - 30) / rowHeight;
            if (button == 0 && mouseX >= method_46426() + 2 && mouseX <= method_46426() + tableWidth - 2 && mouseY >= method_46427() + 30 && mouseY <= method_46427() + tableHeight
                    && (entries.size() <= maxRows || mouseX < method_46426() + tableWidth - 6)) {
                // Row under the pointer, relative to the first visible one. The header's 30 pixels
                // are removed first, so y + 30 to y + 49 is row 0.
                int relativeRow = (int)(mouseY - method_46427() - 30) / rowHeight;
                if (relativeRow >= 0 && relativeRow < maxRows) {
                    int row = relativeRow + scrollOffset;
                    if (row >= 0 && row < entries.size()) {
                        draggingEntry = entries.get(row);
                        draggingIndex = row;
                        // Remembers where in the row the pointer grabbed it, so the floating copy
                        // keeps that offset while dragging.
                        dragOffsetY = mouseY - (method_46427() + 30 + relativeRow * rowHeight);
                        setSelected(draggingEntry);
                        return true;
                    }
                }
                setSelected(null);
                parent.clearFields();
            }
            // Jump-to scroll centres the thumb on the click. For 18 entries in 9 rows of a
            // 220-pixel table (thumb 110), a click 165 pixels down gives (165 - 55) * 9 / (220 -
            // 110) = 9, the last position.
            if (entries.size() > maxRows) {
                int barX = method_46426() + tableWidth - 6;
                int barY = method_46427();
                int barWidth = 4;
                int barHeight = tableHeight;
                int thumbHeight = Math.max(20, barHeight * maxRows / entries.size());
                if (mouseX >= barX && mouseX <= barX + barWidth && mouseY >= barY && mouseY <= barY + barHeight) {
                    int clickY = (int)mouseY - barY - thumbHeight / 2;
                    int maxScroll = Math.max(0, entries.size() - maxRows);
                    scrollOffset = Math.max(0, Math.min(maxScroll, clickY * maxScroll / Math.max(1, barHeight - thumbHeight)));
                    return true;
                }
            }
            return false;
        }

        /**
         * While a left-button row drag is active, it auto-scrolls near the edges and works out the
         * target slot and drop line from the pointer. It moves the dragged entry there at once and
         * renumbers every entry's index to its new position. With no drag it returns false so
         * other widgets can handle the motion.
         */
        @Override
        public boolean method_25403(class_11909 click, double deltaX, double deltaY) {
            double mouseY = click.comp_4799();
            int button = click.method_74245();

            if (draggingEntry != null && button == 0) {
                int maxRows = (tableHeight - 30) / rowHeight;
                int maxScroll = Math.max(0, entries.size() - maxRows);
                int scrollZone = 20;
                int baseScrollSpeed = 1;

                // Auto-scroll while dragging near the top or bottom edge
                if (mouseY < method_46427() + 30 + scrollZone && scrollOffset > 0) {
                    double distanceToEdge = Math.max(0, (method_46427() + 30 + scrollZone) - mouseY);
                    // Speed is the distance into the 20-pixel edge zone divided by 5, capped at
                    // baseScrollSpeed and truncated to whole rows. Scrolling starts once the
                    // pointer is at least 5 pixels into the zone and then moves one row per drag
                    // event.
                    int dynamicSpeed = (int) Math.min(baseScrollSpeed, distanceToEdge / 5);
                    scrollOffset = Math.max(0, scrollOffset - dynamicSpeed);
                } else if (mouseY > method_46427() + tableHeight - scrollZone && scrollOffset < maxScroll) {
                    double distanceToEdge = Math.max(0, mouseY - (method_46427() + tableHeight - scrollZone));
                    int dynamicSpeed = (int) Math.min(baseScrollSpeed, distanceToEdge / 5);
                    scrollOffset = Math.min(maxScroll, scrollOffset + dynamicSpeed);
                }

                // The pointer row is clamped to the visible rows, and the resulting entry position
                // to the list. Dragging above or below the table therefore targets the first or
                // last visible slot.
                int relativeRow = (int)(mouseY - method_46427() - 30) / rowHeight;
                relativeRow = Math.max(0, Math.min(relativeRow, maxRows - 1));
                int newRow = relativeRow + scrollOffset;
                newRow = Math.max(0, Math.min(newRow, entries.size() - 1));

                dropIndicatorY = method_46427() + 30 + relativeRow * rowHeight;
                double rowFraction = (mouseY - (method_46427() + 30 + relativeRow * rowHeight)) / rowHeight;
                // Past 30% of a row, the drop moves to the row below. With the pointer 8 pixels
                // into relative row 2, the fraction is 8 / 20 = 0.4, so the line is drawn at the
                // bottom of row 2 and the target becomes the next entry. The two following
                // branches only pin the line to the very top or bottom edge for the first and last
                // rows.
                if (rowFraction > 0.3 && relativeRow < maxRows - 1 && newRow < entries.size() - 1) {
                    dropIndicatorY += rowHeight;
                    newRow = Math.min(newRow + 1, entries.size() - 1);
                }
                else if (relativeRow == 0 && newRow == 0 && rowFraction < 0.3) {
                    dropIndicatorY = method_46427() + 30;
                }
                else if (relativeRow == maxRows - 1 && newRow == entries.size() - 1 && rowFraction > 0.3) {
                    dropIndicatorY = method_46427() + 30 + relativeRow * rowHeight + rowHeight;
                }

                // Moving the entry within entries during the drag lets every frame show the new
                // order. Config is not touched until release.
                if (newRow != draggingIndex && newRow >= 0 && newRow < entries.size()) {
                    entries.remove(draggingIndex);
                    entries.add(newRow, draggingEntry);
                    draggingIndex = newRow;
                    for (int i = 0; i < entries.size(); i++) {
                        entries.get(i).index = i;
                    }
                }
                return true;
            }
            return false;
        }

        /**
         * Ending a left-button drag writes the table's order back to Config. It builds a new
         * command list in entries order, remaps macro bindings, replaces and saves the list, and
         * resets the drag state before the table reloads from Config.
         */
        @Override
        public boolean method_25406(class_11909 click) {
            int button = click.method_74245();

            if (draggingEntry != null && button == 0) {
                List<Config.Command> newCommands = new ArrayList<>();
                for (CommandEntry entry : entries) {
                    newCommands.add(entry.command);
                }
                // Bindings name commands by index: move each to where its command now stands
                for (Config.MacroBinding b : Config.getMacroBindings()) {
                    // The lookup must run before the list is cleared, because each binding's old
                    // index is resolved against the old order. indexOf returns -1 if that command
                    // is not in the new list. Target bindings are left untouched.
                    if (!b.isTarget && b.commandIndex >= 0 && b.commandIndex < Config.getCommands().size()) {
                        b.commandIndex = newCommands.indexOf(Config.getCommands().get(b.commandIndex));
                    }
                }
                Config.getCommands().clear();
                Config.getCommands().addAll(newCommands);
                Config.save();

                draggingEntry = null;
                draggingIndex = -1;
                dragOffsetY = 0;
                dropIndicatorY = -1;
                // Reloading rebuilds entries from the saved order and reselects the entry whose
                // index matches the moved row's new index, refilling the form.
                refreshEntries();
                return true;
            }
            return false;
        }

        /**
         * While the pointer is over the table, scrolls by the wheel amount truncated to whole
         * rows, clamped between 0 and the last full page. A positive vertical amount moves toward
         * the top, and an amount smaller than 1 in size moves nothing.
         */
        @Override
        public boolean method_25401(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
            if (mouseX >= method_46426() && mouseX <= method_46426() + tableWidth && mouseY >= method_46427() && mouseY <= method_46427() + tableHeight) {
                int maxRows = (tableHeight - 30) / rowHeight;
                int maxScroll = Math.max(0, entries.size() - maxRows);
                scrollOffset = Math.max(0, Math.min(scrollOffset - (int)verticalAmount, maxScroll));
                return true;
            }
            return false;
        }

        /**
         * Narrates the selected command's name, type and value through a translatable message, or
         * a fixed message when nothing is selected.
         */
        @Override
        public void method_47399(class_6382 builder) {
            if (selected != null) {
                builder.method_37034(class_6381.field_33788, class_2561.method_43469("narration.playerquickmenu.command",
                        selected.displayName, selected.command.type, selected.command.value));
            } else {
                builder.method_37034(class_6381.field_33788, class_2561.method_43471("narration.playerquickmenu.command.none"));
            }
        }

        /**
         * One table row. Its index is the command's position in Config's list when loaded,
         * rewritten to the row position while dragging, and used by edit, delete and the key-label
         * lookup.
         */
        private class CommandEntry {
            private int index;
            private final String displayName;
            private final Config.Command command;

            public CommandEntry(int index, String displayName, Config.Command command) {
                this.index = index;
                this.displayName = displayName;
                this.command = command;
            }
        }
    }

    /**
     * Widget that only draws a single caption, left-aligned and vertically centred in its bounds,
     * and adds nothing to narration. The old style uses it for the crosshair caption.
     */
    private static class LabelWidget extends class_339 {
        private final class_2561 label;
        private final class_327 textRenderer;

        public LabelWidget(int x, int y, int width, int height, class_2561 label, class_327 textRenderer) {
            super(x, y, width, height, label);
            this.label = label;
            this.textRenderer = textRenderer;
            this.field_22764 = true;
        }

        @Override
        public void method_48579(class_332 context, int mouseX, int mouseY, float delta) {
            int labelX = this.method_46426();
            int labelY = this.method_46427() + (this.method_25364() - textRenderer.field_2000) / 2;
            context.method_51439(textRenderer, label, labelX, labelY, 0xFFFFFFFF, false);
        }

        @Override
        public void method_47399(class_6382 builder) {}
    }
}
