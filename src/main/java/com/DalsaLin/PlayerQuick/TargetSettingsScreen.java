package com.DalsaLin.PlayerQuick;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

import net.minecraft.class_11908;
import net.minecraft.class_11909;
import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_339;
import net.minecraft.class_342;
import net.minecraft.class_357;
import net.minecraft.class_3675;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_5676;
import net.minecraft.class_6381;
import net.minecraft.class_6382;

import org.lwjgl.glfw.GLFW;

public class TargetSettingsScreen extends class_437 {
    private class_342 commandKeywordField;
    private class_342 colorHexField;
    private class_342 alphaField;
    private class_5676<Boolean> showBindBadgesButton;
    private class_4185 saveButton;
    private class_4185 closeButton;
    private SliderWidgetEx redSlider;
    private SliderWidgetEx greenSlider;
    private SliderWidgetEx blueSlider;
    private TargetCommandListWidget targetCommandList;
    private class_4185 addTargetCommandButton;
    private class_4185 editTargetCommandButton;
    private class_4185 deleteTargetCommandButton;
    private class_342 commandValueField;
    private class_342 serverIpField;
    private class_4185 currentIpButton;
    private boolean pickerOpen = false;
    private int previewX;
    private int previewY;
    private int previewW = 24;
    private int previewH = 20;
    private List<Integer> boundIndices = new ArrayList<>();
    private boolean isBindingAwaitKey = false;
    private class_4185 bindButton;
    private ColorPickerPopup colorPicker;
    private KeyBindingWidget targetToggleKeyWidget;
    private int bindingCommandIndex = -1;

    public TargetSettingsScreen() {
        super(class_2561.method_43471("screen.playerquickmenu.targetsettings"));
    }
    private void fillSelectedEntry(String value) {
        this.commandValueField.method_1852(value);
        this.commandKeywordField.method_1852(value);
        updateButtonStates();
    }

    @Override
    protected void method_25426() {
        int fieldWidth = 220;
        int y = this.field_22790 / 2 - 150;
        int x = (this.field_22789 - fieldWidth) / 2;

        this.commandKeywordField = new class_342(this.field_22793, x, y, fieldWidth, 20, class_2561.method_43473());
        this.commandKeywordField.method_1852(String.join(", ", Config.getTargetCommandKeywords()));
        this.method_37063(this.commandKeywordField);

        y += 18;
        int listHeight = 72;

        this.targetCommandList = new TargetCommandListWidget(x, y, fieldWidth, listHeight, this);

        this.boundIndices = getTargetCommandIndices();
        this.targetCommandList.setEntries(getTargetCommandNames(this.boundIndices));
        this.method_37063(this.targetCommandList);

        y += listHeight + 4;

        this.commandValueField = new class_342(this.field_22793, x, y, fieldWidth, 18, class_2561.method_43473());
        this.commandValueField.method_1880(999999999);
        this.commandValueField.method_1863(text -> updateButtonStates());
        this.method_37063(this.commandValueField);

        y += 20;

        this.serverIpField = new class_342(this.field_22793, x, y, fieldWidth, 18, class_2561.method_43473());
        this.serverIpField.method_1880(999999999);
        this.serverIpField.method_1863(text -> updateButtonStates());
        this.method_37063(this.serverIpField);

        int ipBtnWidth = 80;

        this.currentIpButton = class_4185.method_46430(
                        class_2561.method_43471("button.playerquickmenu.currentip"),
                        b -> this.serverIpField.method_1852(ServerUtils.getCurrentServerIp()))
                .method_46434(x + fieldWidth + 4, y - 1, ipBtnWidth, 20).method_46431();
        this.method_37063(this.currentIpButton);

        y += 22;

        int addBtnWidth = 60;
        int editBtnWidth = 90;
        int deleteBtnWidth = fieldWidth - addBtnWidth - editBtnWidth - 8;

        this.addTargetCommandButton = class_4185.method_46430(
                class_2561.method_43471("button.playerquickmenu.add"),
                btn -> {
                    String value = this.commandValueField.method_1882().trim();
                    String ips = this.serverIpField.method_1882().trim();
                    if (!value.isEmpty()) {
                        List<String> serverIps = new ArrayList<>();
                        if (!ips.isEmpty()) {
                            for (String p : ips.split(",")) {
                                String v = p.trim();
                                if (!v.isEmpty()) serverIps.add(v);
                            }
                        }
                        if (serverIps.isEmpty()) {
                            serverIps = List.of("");
                        }

                        Config.addTargetCommand(value, "RUN_COMMAND", value, serverIps);
                        refreshListFromConfig();
                        this.commandValueField.method_1852("");
                        this.serverIpField.method_1852("");
                        updateButtonStates();

                        NotificationManager.showNotification(class_2561.method_43471("notification.playerquickmenu.keybindings.updated"));
                    }
                }
        ).method_46434(x, y, addBtnWidth, 20).method_46431();
        this.method_37063(this.addTargetCommandButton);

        this.editTargetCommandButton = class_4185.method_46430(
                class_2561.method_43471("button.playerquickmenu.edit"),
                btn -> {
                    int sel = this.targetCommandList.getSelectedIndex();
                    if (sel >= 0 && sel < boundIndices.size()) {
                        int cmdIdx = boundIndices.get(sel);
                        var cmd = Config.getTargetCommands().get(cmdIdx);
                        String newValue = this.commandValueField.method_1882().trim();
                        if (!newValue.isEmpty()) {
                            cmd.name = newValue;
                            cmd.value = newValue;
                        }

                        String ips = this.serverIpField.method_1882().trim();
                        List<String> serverIps = new ArrayList<>();
                        if (!ips.isEmpty()) {
                            for (String p : ips.split(",")) {
                                String v = p.trim();
                                if (!v.isEmpty()) serverIps.add(v);
                            }
                        }
                        if (serverIps.isEmpty()) {
                            serverIps = List.of("");
                        }
                        cmd.serverIps = serverIps;
                        Config.save();

                        refreshListFromConfig();
                        this.targetCommandList.setSelectedIndex(-1);
                        this.commandValueField.method_1852("");
                        this.serverIpField.method_1852("");
                        updateButtonStates();
                    }
                }
        ).method_46434(x + addBtnWidth + 4, y, editBtnWidth, 20).method_46431();
        this.method_37063(this.editTargetCommandButton);

        this.deleteTargetCommandButton = class_4185.method_46430(
                class_2561.method_43471("button.playerquickmenu.delete"),
                btn -> {
                    int sel = this.targetCommandList.getSelectedIndex();
                    if (sel >= 0 && sel < boundIndices.size()) {
                        int cmdIdx = boundIndices.get(sel);
                        Config.removeTargetCommand(cmdIdx);
                        refreshListFromConfig();
                        this.targetCommandList.setSelectedIndex(-1);
                        this.commandValueField.method_1852("");
                        this.serverIpField.method_1852("");
                        updateButtonStates();

                        NotificationManager.showNotification(class_2561.method_43471("notification.playerquickmenu.keybindings.updated"));
                    }
                }
        ).method_46434(x + addBtnWidth + editBtnWidth + 8, y, deleteBtnWidth, 20).method_46431();
        this.method_37063(this.deleteTargetCommandButton);

        y += 22;

        this.bindButton = class_4185.method_46430(
                class_2561.method_43471("button.playerquickmenu.bind"),
                btn -> {
                    int sel = this.targetCommandList.getSelectedIndex();
                    if (sel >= 0 && sel < boundIndices.size()) {
                        this.bindingCommandIndex = boundIndices.get(sel);
                        this.isBindingAwaitKey = true;
                        NotificationManager.showNotification(class_2561.method_43471("notification.playerquickmenu.bind.prompt"));
                    } else {
                        NotificationManager.showNotification(class_2561.method_43471("notification.playerquickmenu.selectedit"));
                    }
                }
        ).method_46434(x, y, fieldWidth, 20).method_46431();
        this.method_37063(this.bindButton);

        y += 22;

        this.showBindBadgesButton = class_5676.<Boolean>method_75345(val ->
                        class_2561.method_43470(val ? "ON" : "OFF"),
                        () -> Config.isShowBindBadgesInQuickMenu())
                .method_32624(new Boolean[]{true, false})
                .method_32617(x, y, fieldWidth, 20, class_2561.method_43471("setting.playerquickmenu.showbindbadges"), (button, value) -> {});
        this.method_37063(this.showBindBadgesButton);
        y += 26;

        this.colorHexField = new class_342(this.field_22793, x, y, fieldWidth, 20, class_2561.method_43473());
        this.colorHexField.method_1880(50);
        this.colorHexField.method_1852(Config.getTargetEspColorHex());
        this.method_37063(this.colorHexField);

        y += 24;

        this.alphaField = new class_342(this.field_22793, x, y, fieldWidth, 20, class_2561.method_43473());
        this.alphaField.method_1880(10);
        this.alphaField.method_1852(Integer.toString(Config.getTargetEspAlpha()));
        this.method_37063(this.alphaField);

        y += 22;

        this.targetToggleKeyWidget = new KeyBindingWidget(x, y, fieldWidth, 20, PlayerQuickMenu.getTargetToggleKey(), class_2561.method_43471("key.playerquickmenu.targettoggle"),
                (keyBinding, key) -> updateTargetToggleKeyBinding(keyBinding, key, true));
        this.method_37063(this.targetToggleKeyWidget);

        y += 22;

        this.saveButton = class_4185.method_46430(
                class_2561.method_43471("button.playerquickmenu.save"),
                btn -> saveAndClose(false)
        ).method_46434(x, y, (fieldWidth - 4) / 2, 20).method_46431();
        this.method_37063(this.saveButton);

        this.closeButton = class_4185.method_46430(
                class_2561.method_43471("button.playerquickmenu.close"),
                btn -> saveAndClose(true)
        ).method_46434(x + 4 + (fieldWidth - 4) / 2, y, (fieldWidth - 4) / 2, 20).method_46431();
        this.method_37063(this.closeButton);

        y += 24;

        int sliderWidth = fieldWidth;
        int sliderX = x;

        int color = parseHex(Config.getTargetEspColorHex());
        int rV = (color >> 16) & 0xFF;
        int gV = (color >> 8) & 0xFF;
        int bV = color & 0xFF;

        this.redSlider = new SliderWidgetEx(sliderX, y, sliderWidth, 20, class_2561.method_43470("R: " + rV), rV / 255.0);
        this.method_37063(this.redSlider);
        y += 22;

        this.greenSlider = new SliderWidgetEx(sliderX, y, sliderWidth, 20, class_2561.method_43470("G: " + gV), gV / 255.0);
        this.method_37063(this.greenSlider);
        y += 22;

        this.blueSlider = new SliderWidgetEx(sliderX, y, sliderWidth, 20, class_2561.method_43470("B: " + bV), bV / 255.0);
        this.method_37063(this.blueSlider);

        // The sliders only hold the color; they stay hidden and inactive
        this.redSlider.field_22764 = this.greenSlider.field_22764 = this.blueSlider.field_22764 = false;
        this.redSlider.field_22763 = this.greenSlider.field_22763 = this.blueSlider.field_22763 = false;
    }

    private void saveAndClose(boolean onlyClose) {
        if (!onlyClose) {
            int sel = this.targetCommandList.getSelectedIndex();
            if (sel >= 0 && sel < boundIndices.size()) {
                int cmdIdx = boundIndices.get(sel);
                var cmd = Config.getTargetCommands().get(cmdIdx);
                String newValue = this.commandValueField.method_1882().trim();
                if (!newValue.isEmpty()) {
                    cmd.name = newValue;
                    cmd.value = newValue;
                }

                String ips = this.serverIpField.method_1882().trim();
                List<String> serverIps = new ArrayList<>();
                if (!ips.isEmpty()) {
                    for (String p : ips.split(",")) {
                        String v = p.trim();
                        if (!v.isEmpty()) serverIps.add(v);
                    }
                }

                if (serverIps.isEmpty()) {
                    serverIps = List.of("");
                }
                cmd.serverIps = serverIps;
                Config.save();
                this.targetCommandList.replaceEntry(sel, cmd.name != null && !cmd.name.isEmpty() ? cmd.name : cmd.value);
            }

            int rgb = getCurrentRGB();
            try { rgb = Integer.parseInt(this.colorHexField.method_1882().trim().replaceFirst("^#", ""), 16); } catch (NumberFormatException ignored) {}
            String hex = String.format("#%06X", rgb & 0xFFFFFF);
            Config.setTargetEspColorHex(hex);

            int alpha = Config.getTargetEspAlpha();
            try { alpha = Integer.parseInt(this.alphaField.method_1882().trim()); } catch (NumberFormatException ignored) {}
            Config.setTargetEspAlpha(alpha);

            Config.setShowBindBadgesInQuickMenu(this.showBindBadgesButton.method_32603());

            String commandKeywords = this.commandKeywordField.method_1882().trim();
            if (commandKeywords.isEmpty()) {
                Config.setTargetCommandKeywordsFromCsv("");
            } else {
                Config.setTargetCommandKeywordsFromCsv(commandKeywords);
            }
        }
        class_310.method_1551().method_1507(null);
    }

    @Override
    public void method_25394(class_332 ctx, int mouseX, int mouseY, float delta) {
        ctx.method_25294(0, 0, this.field_22789, this.field_22790, 0xB0000000);

        ctx.method_27534(this.field_22793,
                class_2561.method_43471("screen.playerquickmenu.targetsettings").method_27692(class_124.field_1067),
                this.field_22789 / 2, 10, 0xFFFFFFFF);

        int labelX = this.commandKeywordField.method_46426() - 8 - this.field_22793.method_27525(class_2561.method_43471("field.playerquickmenu.targetcommand"));

        ctx.method_51439(this.field_22793, class_2561.method_43471("field.playerquickmenu.targetcommand"), labelX + 3, this.commandKeywordField.method_46427() + 23, 0xFFFFFFFF, false);
        ctx.method_51439(this.field_22793, class_2561.method_43471("field.playerquickmenu.commandname"), labelX + 25, this.targetCommandList.method_46427() - 15, 0xFFDDDDDD, false);
        ctx.method_51439(this.field_22793, class_2561.method_43471("field.playerquickmenu.commandvalue"), labelX + 70, this.commandValueField.method_46427() + 4, 0xFFFFFFFF, false);
        ctx.method_51439(this.field_22793, class_2561.method_43471("field.playerquickmenu.serverip"), labelX + 65, this.serverIpField.method_46427() + 4, 0xFFFFFFFF, false);
        ctx.method_51439(this.field_22793, class_2561.method_43471("field.playerquickmenu.colorhex"), labelX + 65, this.colorHexField.method_46427() + 6, 0xFFFFFFFF, false);
        ctx.method_51439(this.field_22793, class_2561.method_43471("field.playerquickmenu.alpha"), labelX + 3, this.alphaField.method_46427() + 6, 0xFFFFFFFF, false);

        ctx.method_51439(this.field_22793, class_2561.method_43471("field.playerquickmenu.bind"), labelX - 20, this.targetToggleKeyWidget.method_46427() + 6, 0xFFFFFFFF, false);

        previewX = this.colorHexField.method_46426() + this.colorHexField.method_25368() + 8;
        previewY = this.colorHexField.method_46427();

        int rr = (int)Math.round(this.redSlider.getValueNormalized() * 255.0);
        int gg = (int)Math.round(this.greenSlider.getValueNormalized() * 255.0);
        int bb = (int)Math.round(this.blueSlider.getValueNormalized() * 255.0);
        int preview = (0xFF << 24) | (rr << 16) | (gg << 8) | bb;

        ctx.method_25294(previewX, previewY, previewX + previewW, previewY + previewH, preview);

        boolean isHovered = mouseX >= previewX && mouseX <= previewX + previewW && mouseY >= previewY && mouseY <= previewY + previewH;
        if (isHovered) {
            ctx.method_25294(previewX - 2, previewY - 2, previewX + previewW + 2, previewY, 0xFFFFFFFF);
            ctx.method_25294(previewX - 2, previewY + previewH, previewX + previewW + 2, previewY + previewH + 2, 0xFFFFFFFF);
            ctx.method_25294(previewX - 2, previewY - 2, previewX, previewY + previewH + 2, 0xFFFFFFFF);
            ctx.method_25294(previewX + previewW, previewY - 2, previewX + previewW + 2, previewY + previewH + 2, 0xFFFFFFFF);
        }

        this.redSlider.field_22764 = this.greenSlider.field_22764 = this.blueSlider.field_22764 = false;
        this.redSlider.field_22763 = this.greenSlider.field_22763 = this.blueSlider.field_22763 = false;

        if (colorPicker != null && colorPicker.visible) {
            colorPicker.render(ctx, mouseX, mouseY, delta);
        }

        if (this.addTargetCommandButton != null && this.addTargetCommandButton.method_25405(mouseX, mouseY)) {
            ctx.method_51434(this.field_22793, List.of(class_2561.method_43471("tooltip.playerquickmenu.add")), mouseX, mouseY);
        }
        if (this.editTargetCommandButton != null && this.editTargetCommandButton.method_25405(mouseX, mouseY)) {
            ctx.method_51434(this.field_22793, List.of(class_2561.method_43471("tooltip.playerquickmenu.edit")), mouseX, mouseY);
        }
        if (this.deleteTargetCommandButton != null && this.deleteTargetCommandButton.method_25405(mouseX, mouseY)) {
            ctx.method_51434(this.field_22793, List.of(class_2561.method_43471("tooltip.playerquickmenu.delete")), mouseX, mouseY);
        }

        if (this.saveButton != null && this.saveButton.method_25405(mouseX, mouseY)) {
            ctx.method_51434(this.field_22793, List.of(class_2561.method_43471("tooltip.playerquickmenu.save")), mouseX, mouseY);
        }
        if (this.closeButton != null && this.closeButton.method_25405(mouseX, mouseY)) {
            ctx.method_51434(this.field_22793, List.of(class_2561.method_43471("tooltip.playerquickmenu.close")), mouseX, mouseY);
        }
        if (this.bindButton != null && this.bindButton.method_25405(mouseX, mouseY)) {
            ctx.method_51434(this.field_22793, List.of(class_2561.method_43471("tooltip.playerquickmenu.bind")), mouseX, mouseY);
        }
        if (this.showBindBadgesButton != null && this.showBindBadgesButton.method_25405(mouseX, mouseY)) {
            ctx.method_51434(this.field_22793, List.of(class_2561.method_43471("tooltip.playerquickmenu.showbindbadges")), mouseX, mouseY);
        }
        if (this.targetToggleKeyWidget != null && this.targetToggleKeyWidget.method_25405(mouseX, mouseY)) {
            List<class_2561> tooltipLines = new ArrayList<>();
            tooltipLines.add(class_2561.method_43471("tooltip.playerquickmenu.targettoggle"));
            tooltipLines.add(class_2561.method_43471("tooltip.playerquickmenu.targettoggle.line1").method_27692(class_124.field_1080));
            ctx.method_51434(this.field_22793, tooltipLines, mouseX, mouseY);
        }
        if (this.commandKeywordField != null && this.commandKeywordField.method_25405(mouseX, mouseY)) {
            List<class_2561> tooltipLines = new ArrayList<>();
            tooltipLines.add(class_2561.method_43471("tooltip.playerquickmenu.commandkeyword").method_27692(class_124.field_1054));
            tooltipLines.add(class_2561.method_43471("tooltip.playerquickmenu.commandkeyword.line1").method_27692(class_124.field_1080));
            tooltipLines.add(class_2561.method_43471("tooltip.playerquickmenu.commandkeyword.line2").method_27692(class_124.field_1080));
            tooltipLines.add(class_2561.method_43471("tooltip.playerquickmenu.commandkeyword.example").method_27692(class_124.field_1068));
            ctx.method_51434(this.field_22793, tooltipLines, mouseX, mouseY);
        }

        if (this.targetCommandList != null) {
            int hoveredIndex = this.targetCommandList.getHoveredIndex(mouseX, mouseY);
            if (hoveredIndex >= 0) {
                String tooltipText = this.targetCommandList.getTooltipText(hoveredIndex);
                if (tooltipText != null) {
                    List<class_2561> tooltipLines = new ArrayList<>();
                    String[] lines = tooltipText.split("\n");
                    for (String line : lines) {
                        tooltipLines.add(class_2561.method_43470(line));
                    }
                    ctx.method_51434(this.field_22793, tooltipLines, mouseX, mouseY);
                }
            }
        }

        NotificationManager.renderNotifications(ctx);

        super.method_25394(ctx, mouseX, mouseY, delta);
    }

    public boolean method_25402(class_11909 ev, boolean doubled) {
        double mouseX = ev.comp_4798();
        double mouseY = ev.comp_4799();
        int button = ev.method_74245();

        if (colorPicker != null && colorPicker.visible && colorPicker.mouseClicked(mouseX, mouseY, button)) {
            return true;
        }
        if (isBindingAwaitKey && bindingCommandIndex >= 0) {
            class_3675.class_306 key = class_3675.class_307.field_1672.method_1447(button);
            Config.addOrReplaceMacroBindingTarget(bindingCommandIndex, key.method_1442().name(), key.method_1444());
            Config.save();
            NotificationManager.showNotification(class_2561.method_43471("notification.playerquickmenu.bind.saved"));
            isBindingAwaitKey = false;
            bindingCommandIndex = -1;
            refreshListFromConfig();
            return true;
        }

        if (mouseX >= previewX && mouseX <= previewX + previewW && mouseY >= previewY && mouseY <= previewY + previewH) {
            pickerOpen = !pickerOpen;
            if (pickerOpen) {
                if (colorPicker == null) {
                    colorPicker = new ColorPickerPopup();
                }
                colorPicker.open(previewX + previewW + 8, previewY - 4, getCurrentRGB(), Config.getTargetEspAlpha());
            } else if (colorPicker != null) {
                colorPicker.visible = false;
            }
            return true;
        }

        if (!isOverAnyControl(mouseX, mouseY)) {
            this.targetCommandList.setSelectedIndex(-1);
            this.commandValueField.method_1852("");
            this.serverIpField.method_1852("");
            updateButtonStates();
            if (pickerOpen && colorPicker != null) {
                pickerOpen = false;
                colorPicker.visible = false;
            }
            return true;
        }

        return super.method_25402(ev, doubled);
    }

    @Override
    public boolean method_25403(class_11909 ev, double dx, double dy) {
        if (colorPicker != null && colorPicker.visible) {
            double mouseX = ev.comp_4798();
            double mouseY = ev.comp_4799();
            int button = ev.method_74245();
            if (colorPicker.mouseDragged(mouseX, mouseY, button, dx, dy)) return true;
        }
        return super.method_25403(ev, dx, dy);
    }

    @Override
    public boolean method_25401(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        if (this.targetCommandList.method_25401(mouseX, mouseY, horizontalAmount, verticalAmount)) {
            return true;
        }
        return super.method_25401(mouseX, mouseY, horizontalAmount, verticalAmount);
    }

    @Override
    public boolean method_25404(class_11908 keyInput) {
        if (this.targetToggleKeyWidget != null && this.targetToggleKeyWidget.method_25404(keyInput)) {
            return true;
        }
        if (isBindingAwaitKey && bindingCommandIndex >= 0) {
            class_3675.class_306 key = class_3675.method_15985(keyInput);
            int keyCode = key.method_1444();

            // Escape removes the binding instead of assigning it
            if (keyCode == GLFW.GLFW_KEY_ESCAPE) {
                Config.removeTargetMacroBindingsForCommand(bindingCommandIndex);
                NotificationManager.showNotification(class_2561.method_43471("notification.playerquickmenu.keybindings.updated"));
                isBindingAwaitKey = false;
                bindingCommandIndex = -1;
                refreshListFromConfig();
                return true;
            }

            Config.addOrReplaceMacroBindingTarget(bindingCommandIndex, key.method_1442().name(), key.method_1444());
            Config.save();
            NotificationManager.showNotification(class_2561.method_43471("notification.playerquickmenu.bind.saved"));
            isBindingAwaitKey = false;
            bindingCommandIndex = -1;
            refreshListFromConfig();
            return true;
        }
        return super.method_25404(keyInput);
    }

    @Override
    public boolean method_16803(class_11908 keyInput) {
        if (this.targetToggleKeyWidget != null && this.targetToggleKeyWidget.method_16803(keyInput)) {
            return true;
        }
        return super.method_16803(keyInput);
    }

    @Override
    public boolean method_25406(class_11909 event) {
        if (this.targetToggleKeyWidget != null && this.targetToggleKeyWidget.method_25406(event)) {
           return true;
        }

        if (colorPicker != null && colorPicker.visible) {
            double mouseX = event.comp_4798();
            double mouseY = event.comp_4799();
            int button = event.method_74245();
            if (colorPicker.mouseReleased(mouseX, mouseY, button)) {
                return true;
            }
        }
        return super.method_25406(event);
    }

    private boolean isOverAnyControl(double mouseX, double mouseY) {
        if (this.commandKeywordField.method_25405(mouseX, mouseY)) return true;
        if (this.targetCommandList.method_25405(mouseX, mouseY)) return true;
        if (this.commandValueField.method_25405(mouseX, mouseY)) return true;
        if (this.serverIpField.method_25405(mouseX, mouseY)) return true;
        if (this.colorHexField.method_25405(mouseX, mouseY)) return true;
        if (this.alphaField.method_25405(mouseX, mouseY)) return true;
        if (this.saveButton.method_25405(mouseX, mouseY)) return true;
        if (this.closeButton.method_25405(mouseX, mouseY)) return true;
        if (this.bindButton.method_25405(mouseX, mouseY)) return true;
        if (this.addTargetCommandButton.method_25405(mouseX, mouseY)) return true;
        if (this.editTargetCommandButton.method_25405(mouseX, mouseY)) return true;
        if (this.deleteTargetCommandButton.method_25405(mouseX, mouseY)) return true;
        if (this.currentIpButton.method_25405(mouseX, mouseY)) return true;
        if (this.targetToggleKeyWidget != null && this.targetToggleKeyWidget.method_25405(mouseX, mouseY)) return true;
        if (this.showBindBadgesButton.method_25405(mouseX, mouseY)) return true;

        if (colorPicker != null && colorPicker.visible) {
            if (mouseX >= colorPicker.x && mouseX <= colorPicker.x + colorPicker.w &&
                    mouseY >= colorPicker.y && mouseY <= colorPicker.y + colorPicker.h) {
                return true;
            }
        }

        return false;
    }

    private int parseHex(String hex) {
        try {
            String h = hex.trim();
            if (!h.startsWith("#")) h = "#" + h;
            return Integer.parseInt(h.substring(1), 16);
        } catch (Exception e) {
            return 0xFFFFFF;
        }
    }

    private static class SliderWidgetEx extends class_357 {
        public SliderWidgetEx(int x, int y, int width, int height, class_2561 text, double value) {
            super(x, y, width, height, text, value);
        }
        public double getValueNormalized() { return this.field_22753; }
        @Override
        protected void method_25346() {
            int v = (int)Math.round(this.field_22753 * 255.0);
            this.method_25355(class_2561.method_43470(this.method_25369().getString().split(":")[0] + ": " + v));
        }
        @Override
        protected void method_25344() { }
        public void setFromExternal(double v) {
            this.field_22753 = Math.max(0.0, Math.min(1.0, v));
            this.method_25346();
        }
    }

    private int getCurrentRGB() {
        int rr = (int)Math.round(redSlider.getValueNormalized() * 255.0);
        int gg = (int)Math.round(greenSlider.getValueNormalized() * 255.0);
        int bb = (int)Math.round(blueSlider.getValueNormalized() * 255.0);
        return (rr << 16) | (gg << 8) | bb;
    }

    private List<Integer> getBoundCommandIndices() {
        LinkedHashSet<Integer> set = new LinkedHashSet<>();
        for (Config.MacroBinding b : Config.getMacroBindings()) {
            if (b.isTarget) set.add(b.commandIndex);
        }
        return new ArrayList<>(set);
    }

    private List<Integer> getTargetCommandIndices() {
        ArrayList<Integer> list = new ArrayList<>();
        for (int i = 0; i < Config.getTargetCommands().size(); i++) {
            list.add(i);
        }
        return list;
    }

    private List<String> getBoundCommandNames(List<Integer> indices) {
        ArrayList<String> list = new ArrayList<>();
        for (Integer idx : indices) {
            if (idx >= 0 && idx < Config.getCommands().size()) {
                Config.Command c = Config.getCommands().get(idx);
                list.add(c.name != null && !c.name.isEmpty() ? c.name : c.value);
            }
        }
        return list;
    }

    private List<String> getTargetCommandNames(List<Integer> indices) {
        ArrayList<String> list = new ArrayList<>();
        for (Integer idx : indices) {
            if (idx >= 0 && idx < Config.getTargetCommands().size()) {
                Config.Command c = Config.getTargetCommands().get(idx);
                String name = c.name != null && !c.name.isEmpty() ? c.name : c.value;
                String bindingText = getTargetBindingDisplayText(idx);
                String displayName = name;
                if (name.length() > 25) {
                    displayName = name.substring(0, 25) + "...";
                }
                if (!bindingText.isEmpty()) {
                    displayName = displayName + " " + bindingText;
                }
                list.add(displayName);
            }
        }
        return list;
    }

    private void loadFieldsFromCommandIndex(int idx) {
        if (idx >= 0 && idx < Config.getTargetCommands().size()) {
            Config.Command c = Config.getTargetCommands().get(idx);
            this.commandValueField.method_1852(c.value != null ? c.value : "");
            this.serverIpField.method_1852(c.serverIps != null && !c.serverIps.isEmpty() ? String.join(", ", c.serverIps) : "");
        }
        updateButtonStates();
    }

    private void refreshListFromConfig() {
        int currentSelection = this.targetCommandList.getSelectedIndex();

        this.boundIndices = getTargetCommandIndices();
        this.targetCommandList.setEntries(getTargetCommandNames(this.boundIndices));

        if (currentSelection >= 0 && currentSelection < this.boundIndices.size()) {
            for (int i = 0; i < this.boundIndices.size(); i++) {
                if (this.boundIndices.get(i) == this.boundIndices.get(currentSelection)) {
                    this.targetCommandList.setSelectedIndex(i);
                    break;
                }
            }
        }
    }

    private int hsvToRgb(double h, double s, double v) {
        double c = v * s;
        double x = c * (1 - Math.abs((h * 6) % 2 - 1));
        double m = v - c;
        double r=0,g=0,b=0;
        int hi = (int)Math.floor(h*6) % 6;
        switch(hi){
            case 0: r=c; g=x; b=0; break;
            case 1: r=x; g=c; b=0; break;
            case 2: r=0; g=c; b=x; break;
            case 3: r=0; g=x; b=c; break;
            case 4: r=x; g=0; b=c; break;
            case 5: r=c; g=0; b=x; break;
        }
        int rr = (int)Math.round((r+m)*255);
        int gg = (int)Math.round((g+m)*255);
        int bb = (int)Math.round((b+m)*255);
        return (rr<<16)|(gg<<8)|bb;
    }

    private int multiplyRgb(int rgb, double v) {
        int rr = (int)Math.round(((rgb>>16)&0xFF)*v);
        int gg = (int)Math.round(((rgb>>8)&0xFF)*v);
        int bb = (int)Math.round((rgb&0xFF)*v);
        return (rr<<16)|(gg<<8)|bb;
    }

    private class ColorPickerPopup {
        boolean visible = false;
        int x, y, w = 220, h = 180;
        double hue = 0.15;
        double sat = 1.0;
        double val = 1.0;
        int alpha = 255;
        private int dragMode = 0;

        void open(int px, int py, int rgb, int a) {
            this.x = Math.max(8, Math.min(px, TargetSettingsScreen.this.field_22789 - w - 8));
            this.y = Math.max(24, Math.min(py, TargetSettingsScreen.this.field_22790 - h - 8));
            this.visible = true;
            this.alpha = a;

            float r = ((rgb >> 16) & 0xFF) / 255f;
            float g = ((rgb >> 8) & 0xFF) / 255f;
            float b = (rgb & 0xFF) / 255f;
            float max = Math.max(r, Math.max(g, b));
            float min = Math.min(r, Math.min(g, b));
            float c = max - min;
            float h360;
            if (c == 0) h360 = 0;
            else if (max == r) h360 = ((g - b) / c) % 6;
            else if (max == g) h360 = ((b - r) / c) + 2;
            else h360 = ((r - g) / c) + 4;
            h360 *= 60;
            if (h360 < 0) h360 += 360;
            hue = h360 / 360.0;
            val = max;
            sat = (max == 0f) ? 0 : (c / max);
        }

        void render(class_332 ctx, int mouseX, int mouseY, float delta) {
            if (!visible) return;
            ctx.method_25294(x, y, x + w, y + h, 0xCC000000);
            int pad = 8;
            int svW = w - pad * 2;
            int svH = h - pad * 2 - 40;
            int svX = x + pad;
            int svY = y + pad;
            int step = 12;
            for (int i = 0; i < svW; i += step) {
                double s = (i + step * 0.5) / (svW - 1);
                int col = hsvToRgb(hue, s, 1.0);
                for (int j = 0; j < svH; j += step) {
                    double v = 1.0 - (j + step * 0.5) / (svH - 1);
                    int cMix = multiplyRgb(col, v);
                    int px1 = svX + i, py1 = svY + j;
                    int px2 = Math.min(svX + i + step, svX + svW);
                    int py2 = Math.min(svY + j + step, svY + svH);
                    ctx.method_25294(px1, py1, px2, py2, 0xFF000000 | cMix);
                }
            }
            int hueX = svX, hueY = svY + svH + 6;
            int hueW = svW, hueH = 10;
            for (int i = 0; i < hueW; i++) {
                double hN = (double) i / (hueW - 1);
                int c = hsvToRgb(hN, 1.0, 1.0);
                int px = hueX + i;
                ctx.method_25294(px, hueY, px + 1, hueY + hueH, 0xFF000000 | c);
            }
            int aX = hueX, aY = hueY + hueH + 6;
            int aW = hueW, aH = 10;
            for (int i = 0; i < aW; i += 4) {
                int px = aX + i;
                int checker = (i / 4) % 2 == 0 ? 0xFFAAAAAA : 0xFF777777;
                ctx.method_25294(px, aY, Math.min(px + 4, aX + aW), aY + aH, checker);
            }
            int rgb = hsvToRgb(hue, sat, val);
            for (int i = 0; i < aW; i++) {
                float aN = (float)i / (aW - 1);
                int col = ((int)(aN * 255) << 24) | rgb;
                int px = aX + i;
                ctx.method_25294(px, aY, px + 1, aY + aH, col);
            }
            int cx = (int)Math.round(sat * (svW - 1));
            int cy = (int)Math.round((1.0 - val) * (svH - 1));
            int x1 = svX + cx - 2, y1 = svY + cy - 2, w1 = 5, h1 = 5;
            ctx.method_25294(x1, y1, x1 + w1, y1 + 1, 0xFFFFFFFF);
            ctx.method_25294(x1, y1 + h1 - 1, x1 + w1, y1 + h1, 0xFFFFFFFF);
            ctx.method_25294(x1, y1, x1 + 1, y1 + h1, 0xFFFFFFFF);
            ctx.method_25294(x1 + w1 - 1, y1, x1 + w1, y1 + h1, 0xFFFFFFFF);
            int hx = (int)Math.round(hue * (hueW - 1));
            int x2 = hueX + hx - 2, y2 = hueY - 2, w2 = 4, h2 = hueH + 4;
            ctx.method_25294(x2, y2, x2 + w2, y2 + 1, 0xFFFFFFFF);
            ctx.method_25294(x2, y2 + h2 - 1, x2 + w2, y2 + h2, 0xFFFFFFFF);
            ctx.method_25294(x2, y2, x2 + 1, y2 + h2, 0xFFFFFFFF);
            ctx.method_25294(x2 + w2 - 1, y2, x2 + w2, y2 + h2, 0xFFFFFFFF);
            int ax = (int)Math.round((alpha / 255.0) * (aW - 1));
            int x3 = aX + ax - 2, y3 = aY - 2, w3 = 4, h3 = aH + 4;
            ctx.method_25294(x3, y3, x3 + w3, y3 + 1, 0xFFFFFFFF);
            ctx.method_25294(x3, y3 + h3 - 1, x3 + w3, y3 + h3, 0xFFFFFFFF);
            ctx.method_25294(x3, y3, x3 + 1, y3 + h3, 0xFFFFFFFF);
            ctx.method_25294(x3 + w3 - 1, y3, x3 + w3, y3 + h3, 0xFFFFFFFF);
        }

        boolean mouseClicked(double mx, double my, int button) {
            if (!visible) return false;
            int pad = 8;
            int svW = w - pad * 2;
            int svH = h - pad * 2 - 40;
            int svX = x + pad;
            int svY = y + pad;
            int hueX = svX, hueY = svY + svH + 6, hueW = svW, hueH = 10;
            int aX = hueX, aY = hueY + hueH + 6, aW = hueW, aH = 10;
            if (mx >= svX && mx < svX + svW && my >= svY && my < svY + svH) {
                sat = (mx - svX) / (svW - 1);
                val = 1.0 - (my - svY) / (svH - 1);
                applyColor();
                dragMode = 1;
                return true;
            }
            if (mx >= hueX && mx < hueX + hueW && my >= hueY && my < hueY + hueH) {
                hue = (mx - hueX) / (hueW - 1);
                applyColor();
                dragMode = 2;
                return true;
            }
            if (mx >= aX && mx < aX + aW && my >= aY && my < aY + aH) {
                alpha = (int)Math.round(((mx - aX) / (aW - 1)) * 255.0);
                applyColor();
                dragMode = 3;
                return true;
            }
            return false;
        }

        boolean mouseDragged(double mx, double my, int button, double dx, double dy) {
            if (!visible || dragMode == 0) return false;
            int pad = 8;
            int svW = w - pad * 2;
            int svH = h - pad * 2 - 40;
            int svX = x + pad;
            int svY = y + pad;
            int hueX = svX, hueY = svY + svH + 6, hueW = svW, hueH = 10;
            int aX = hueX, aY = hueY + hueH + 6, aW = hueW, aH = 10;
            if (dragMode == 1) {
                sat = Math.max(0, Math.min(1, (mx - svX) / (svW - 1)));
                val = Math.max(0, Math.min(1, 1.0 - (my - svY) / (svH - 1)));
                applyColor();
                return true;
            }
            if (dragMode == 2) {
                hue = Math.max(0, Math.min(1, (mx - hueX) / (hueW - 1)));
                applyColor();
                return true;
            }
            if (dragMode == 3) {
                alpha = (int)Math.round(Math.max(0, Math.min(1, (mx - aX) / (aW - 1))) * 255.0);
                applyColor();
                return true;
            }
            return false;
        }

        boolean mouseReleased(double mx, double my, int button) {
            if (!visible) return false;
            dragMode = 0;
            return false;
        }

        private void applyColor() {
            int rgb = hsvToRgb(hue, sat, val);
            int rr = (rgb >> 16) & 0xFF;
            int gg = (rgb >> 8) & 0xFF;
            int bb = rgb & 0xFF;

            redSlider.setFromExternal(rr / 255.0);
            greenSlider.setFromExternal(gg / 255.0);
            blueSlider.setFromExternal(bb / 255.0);
            alphaField.method_1852(Integer.toString(alpha));

            String hexColor = String.format("%06X", rgb & 0xFFFFFF);
            colorHexField.method_1852(hexColor);
        }
    }

    @Override public void method_25420(class_332 context, int mouseX, int mouseY, float delta) {}

    private class TargetCommandListWidget extends class_339 {
        private List<String> entries = new ArrayList<>();
        private int selectedIndex = -1;
        private final int rowHeight = 18;
        private final TargetSettingsScreen parent;
        private int scrollOffset = 0;
        private final int scrollBarWidth = 6;

        public TargetCommandListWidget(int x, int y, int w, int h, TargetSettingsScreen parent) {
            super(x, y, w, h, class_2561.method_43473());
            this.parent = parent;
        }

        public void setEntries(List<String> list) {
            this.entries.clear();
            this.entries.addAll(list);
            this.selectedIndex = -1;
            this.scrollOffset = 0;
        }

        public List<String> getEntries() { return List.copyOf(entries); }

        public void addEntry(String s) {
            entries.add(s);
            if (selectedIndex < 0) selectedIndex = 0;
        }

        public void replaceEntry(int idx, String s) {
            if (idx >= 0 && idx < entries.size()) {
                entries.set(idx, s);
            }
        }

        public void removeEntry(int idx) {
            if (idx >= 0 && idx < entries.size()) {
                entries.remove(idx);
                if (entries.isEmpty()) selectedIndex = -1;
                else selectedIndex = Math.min(selectedIndex, entries.size() - 1);
            }
        }

        public int getSelectedIndex() { return selectedIndex; }

        public void setSelectedIndex(int index) {
            if (index == -1) {
                selectedIndex = -1;
            } else if (index >= 0 && index < entries.size()) {
                selectedIndex = index;
            }
            parent.updateButtonStates();
        }

        public int getHoveredIndex(int mouseX, int mouseY) {
            if (mouseX >= method_46426() && mouseX <= method_46426() + method_25368() - scrollBarWidth &&
                    mouseY >= method_46427() && mouseY <= method_46427() + method_25364()) {
                int visibleRows = method_25364() / rowHeight;
                int totalRows = entries.size();
                int maxScroll = Math.max(0, totalRows - visibleRows);
                scrollOffset = Math.min(scrollOffset, maxScroll);
                scrollOffset = Math.max(0, scrollOffset);

                for (int i = 0; i < visibleRows && (i + scrollOffset) < totalRows; i++) {
                    int y = method_46427() + i * rowHeight;
                    if (mouseY >= y && mouseY < y + rowHeight) {
                        return i + scrollOffset;
                    }
                }
            }
            return -1;
        }

        public String getTooltipText(int index) {
            if (index >= 0 && index < entries.size()) {
                String commandName = entries.get(index);

                if (index < parent.boundIndices.size()) {
                    int cmdIdx = parent.boundIndices.get(index);
                    if (cmdIdx >= 0 && cmdIdx < Config.getTargetCommands().size()) {
                        Config.Command cmd = Config.getTargetCommands().get(cmdIdx);
                        StringBuilder tooltip = new StringBuilder();
                        tooltip.append("§e").append(commandName).append("§r\n");

                        if (cmd.value != null && !cmd.value.isEmpty()) {
                            tooltip.append("§7Команда: §f").append(cmd.value).append("§r\n");
                        }

                        if (cmd.serverIps != null && !cmd.serverIps.isEmpty() && !cmd.serverIps.get(0).isEmpty()) {
                            tooltip.append("§7IP: §f").append(String.join(", ", cmd.serverIps)).append("§r");
                        }

                        return tooltip.toString();
                    }
                }

                return "§e" + commandName + "§r";
            }
            return null;
        }

        @Override
        public void method_48579(class_332 ctx, int mouseX, int mouseY, float delta) {
            ctx.method_25294(method_46426(), method_46427(), method_46426() + method_25368(), method_46427() + method_25364(), 0xAA222222);

            int visibleRows = method_25364() / rowHeight;
            int totalRows = entries.size();
            int maxScroll = Math.max(0, totalRows - visibleRows);
            scrollOffset = Math.min(scrollOffset, maxScroll);
            scrollOffset = Math.max(0, scrollOffset);

            for (int i = 0; i < visibleRows && (i + scrollOffset) < totalRows; i++) {
                int idx = i + scrollOffset;
                int y = method_46427() + i * rowHeight;
                int bg = (selectedIndex >= 0 && idx == selectedIndex) ? 0x5533AAFF : 0x00000000;
                ctx.method_25294(method_46426() + 2, y + 1, method_46426() + method_25368() - scrollBarWidth - 2, y + rowHeight - 1, bg);
                String s = entries.get(idx);
                ctx.method_51433(parent.field_22793, s, method_46426() + 6, y + 5, 0xFFFFFFFF, false);
            }

            if (totalRows > visibleRows) {
                int scrollBarX = method_46426() + method_25368() - scrollBarWidth;
                int scrollBarHeight = method_25364();
                int scrollBarY = method_46427();

                ctx.method_25294(scrollBarX, scrollBarY, scrollBarX + scrollBarWidth, scrollBarY + scrollBarHeight, 0xAA444444);

                int thumbHeight = (int)((double)visibleRows / totalRows * scrollBarHeight);
                int thumbY = scrollBarY + (int)((double)scrollOffset / maxScroll * (scrollBarHeight - thumbHeight));
                ctx.method_25294(scrollBarX + 1, thumbY, scrollBarX + scrollBarWidth - 1, thumbY + thumbHeight, 0xAA888888);
            }
        }

        public boolean method_25402(class_11909 ev, boolean doubled) {
            double mx = ev.comp_4798();
            double my = ev.comp_4799();
            int button = ev.method_74245();
            if (mx >= method_46426() && mx <= method_46426() + method_25368() && my >= method_46427() && my <= method_46427() + method_25364()) {
                if (mx >= method_46426() + method_25368() - scrollBarWidth) {
                    if (button == 0) {
                        int totalRows = entries.size();
                        int visibleRows = method_25364() / rowHeight;
                        if (totalRows > visibleRows) {
                            int maxScroll = totalRows - visibleRows;
                            double scrollPercent = (my - method_46427()) / (double)method_25364();
                            scrollOffset = (int)(scrollPercent * maxScroll);
                            scrollOffset = Math.max(0, Math.min(scrollOffset, maxScroll));
                        }
                    }
                    return true;
                }
                int idx = (int)((my - method_46427()) / rowHeight) + scrollOffset;
                if (idx >= 0 && idx < entries.size()) {
                    selectedIndex = idx;
                    if (idx < parent.boundIndices.size()) {
                        parent.loadFieldsFromCommandIndex(parent.boundIndices.get(idx));
                    }
                    return true;
                }
            }
            return false;
        }

        public boolean method_25401(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
            if (verticalAmount != 0) {
                int totalRows = entries.size();
                int visibleRows = method_25364() / rowHeight;
                if (totalRows > visibleRows) {
                    scrollOffset -= (int) verticalAmount;
                    int maxScroll = totalRows - visibleRows;
                    scrollOffset = Math.max(0, Math.min(scrollOffset, maxScroll));
                    return true;
                }
            }
            return false;
        }

        @Override public void method_47399(class_6382 builder) {
            builder.method_37034(class_6381.field_33788, class_2561.method_43471("field.playerquickmenu.commandname"));
        }
    }

    private void updateButtonStates() {
        if (addTargetCommandButton == null || editTargetCommandButton == null || deleteTargetCommandButton == null) return;

        boolean hasSelection = this.targetCommandList.getSelectedIndex() >= 0;
        boolean hasCommandText = !this.commandValueField.method_1882().trim().isEmpty();

        this.addTargetCommandButton.field_22763 = !hasSelection && hasCommandText;
        this.editTargetCommandButton.field_22763 = hasSelection && hasCommandText;
        this.deleteTargetCommandButton.field_22763 = hasSelection;
    }

    @Override
    public void method_25393() {
        updateButtonStates();
    }

    public boolean method_25421() {
        return true;
    }

    public boolean isChangingKeyBinding() {
        return isBindingAwaitKey;
    }

    public void setChangingKeyBinding(boolean changing) {
        this.isBindingAwaitKey = changing;
    }

    private String getTargetBindingDisplayText(int commandIndex) {
        List<Config.MacroBinding> bindings = Config.getMacroBindings();
        if (bindings != null && !bindings.isEmpty()) {
            for (Config.MacroBinding b : bindings) {
                if (b.commandIndex == commandIndex && b.isTarget) {
                    if ("MOUSE".equals(b.keyType)) {
                        return "[" + getMouseKeyName(b.keyCode) + "]";
                    } else {
                        class_3675.class_306 key = class_3675.class_307.field_1668.method_1447(b.keyCode);
                        return "[" + key.method_27445().getString() + "]";
                    }
                }
            }
            return "";
        }
        return "";
    }

    private String getMouseKeyName(int mouseCode) {
        return switch (mouseCode) {
            case 0 -> class_2561.method_43471("key.mouse.left").getString();
            case 1 -> class_2561.method_43471("key.mouse.right").getString();
            case 2 -> class_2561.method_43471("key.mouse.middle").getString();
            default -> class_2561.method_43469("key.mouse.button", mouseCode + 1).getString();
        };
    }

    private void updateTargetToggleKeyBinding(class_304 keyBinding, class_3675.class_306 key, boolean isTargetToggle) {
        if (key.equals(class_3675.field_16237)) {
            keyBinding.method_1422(key);
            Config.setTargetToggleKey(key.method_1442().name(), key.method_1444());
            Config.setTargetToggleKeyTranslationKey(key.method_1441());
            class_304.method_1426();
            if (targetToggleKeyWidget != null) {
                targetToggleKeyWidget.updateMessage();
            }
            return;
        }

        class_304[] allBindings = class_310.method_1551().field_1690.field_1839;
        boolean hasConflict = false;

        for (class_304 binding : allBindings) {
            if (binding != keyBinding && binding.method_1428().equals(key.method_1441())) {
                hasConflict = true;
                break;
            }
        }

        keyBinding.method_1422(key);
        Config.setTargetToggleKey(key.method_1442().name(), key.method_1444());
        Config.setTargetToggleKeyTranslationKey(key.method_1441());
        if (hasConflict) {
            keyBinding.method_23481(keyBinding.method_1434());
        } else {
            class_304.method_1426();
        }
        if (targetToggleKeyWidget != null) {
            class_304.method_1426();
            targetToggleKeyWidget.updateMessage();
        }
    }
}
