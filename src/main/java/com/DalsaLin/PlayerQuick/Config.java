/*
 * Keeps the mod's settings in one shared static ConfigData and mirrors them to
 * config/playerquickmenu.json with Gson. load() replaces the defaults with the file's contents.
 * Every setter changes the shared instance and then calls save(), which rewrites the whole file.
 * The plain command list and the target command list share one macroBindings list, where isTarget
 * says which list a binding's commandIndex points into, so the removal methods shift indexes to
 * keep each binding on the same command. Several getters return a default when the stored value is
 * null, blank or out of range.
 */
package com.DalsaLin.PlayerQuick;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.google.gson.annotations.SerializedName;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.lwjgl.glfw.GLFW;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Config {
    private static final Logger LOGGER = LoggerFactory.getLogger(Config.class);
    /**
     * The path is relative, so it resolves against the process's working directory.
     */
    private static final Path CONFIG_PATH = Paths.get("config", "playerquickmenu.json");
    /**
     * Pretty printing writes indented, multi-line JSON, so the saved file can be read and edited
     * by hand.
     */
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    /**
     * Stored in ConfigData.style as the constant's name string; getStyle maps anything
     * unrecognised back to OLD_STYLE.
     */
    public enum Style {
        NEW_STYLE,
        OLD_STYLE
    }

    /**
     * Gson fills these fields by their SerializedName keys. The class has an implicit no-argument
     * constructor, so the initializers run first and any key absent from the file keeps the
     * default shown here.
     */
    public static class ConfigData {
        // 快捷菜单快捷键设置
        @SerializedName("quickMenuKeyType")
        String quickMenuKeyType = "KEYSYM";
        @SerializedName("quickMenuKeyCode")
        int quickMenuKeyCode = GLFW.GLFW_KEY_BACKSPACE; // 退格键 (BACKSPACE)
        // 快捷菜单应用管理器快捷键设置
        @SerializedName("commandManagerKeyType")
        String commandManagerKeyType = "KEYSYM";
        @SerializedName("commandManagerKeyCode")
        int commandManagerKeyCode = GLFW.GLFW_KEY_F8; // F8键
        // 翻译键
        @SerializedName("quickMenuKeyTranslationKey")
        String quickMenuKeyTranslationKey = "key.keyboard.backspace";
        @SerializedName("commandManagerKeyTranslationKey")
        String commandManagerKeyTranslationKey = "key.keyboard.f8";
        // 动画设置
        @SerializedName("menuAnimationEnabled")
        boolean menuAnimationEnabled = true;
        @SerializedName("textAnimationEnabled")
        boolean textAnimationEnabled = true;
        // 关闭菜单相机锁定设置
        @SerializedName("cameraDuringClose")
        boolean cameraDuringClose = false;
        // 菜单内移动锁定设置
        @SerializedName("movementControlType")
        String movementControlType = "";
        @SerializedName("movementInMenuEnabled")
        boolean movementInMenuEnabled = true;
        // 命令类型文本显示设置
        @SerializedName("showCommandTypeText")
        boolean showCommandTypeText = true;
        // 菜单风格设置
        @SerializedName("style")
        String style = "OLD_STYLE";
        // 应用列表
        @SerializedName("commands")
        List<Command> commands = new ArrayList<>();
        // 目标菜单应用列表
        @SerializedName("targetCommands")
        List<Command> targetCommands = new ArrayList<>();
        // 准心优先设置
        @SerializedName("crosshairPriorityInSpectator")
        boolean crosshairPriorityInSpectator = true;
        // 宏按键绑定列表
        @SerializedName("macroBindings")
        List<MacroBinding> macroBindings = new ArrayList<>();
        // 每服务器持久化目标（以服务器标识为键）
        @SerializedName("persistentTargets")
        Map<String, String> persistentTargets = new HashMap<>();
        // 目标菜单视为命令的关键字（默认 tp）
        @SerializedName("targetCommandKeyword")
        String targetCommandKeyword = "tp";

        /**
         * When this list is non-empty it takes precedence over the single targetCommandKeyword;
         * see getTargetCommandKeywords.
         */
        @SerializedName("targetCommandKeywords")
        List<String> targetCommandKeywords = new ArrayList<>();

        // 目标 ESP 颜色与透明度
        @SerializedName("targetEspColorHex")
        String targetEspColorHex = "#FFFFFF";
        /**
         * Clamped to 0..255 both when written through the setter and when read through the getter.
         */
        @SerializedName("targetEspAlpha")
        int targetEspAlpha = 255;
        // 主界面命令按钮是否显示宏绑定标记（默认关闭）
        @SerializedName("showBindBadgesInQuickMenu")
        boolean showBindBadgesInQuickMenu = false;
        // 单独的目标循环快捷键（默认 R）
        @SerializedName("targetToggleKeyType")
        String targetToggleKeyType = "KEYSYM";
        @SerializedName("targetToggleKeyCode")
        int targetToggleKeyCode = GLFW.GLFW_KEY_R;
        @SerializedName("targetToggleKeyTranslationKey")
        String targetToggleKeyTranslationKey = "key.keyboard.r";
    }

    /**
     * There is no no-argument constructor, so Gson builds loaded instances without calling the
     * constructor below, and its serverIps default does not apply to data read from the file.
     */
    public static class Command {
        @SerializedName("name")
        String name;
        @SerializedName("type")
        String type;
        @SerializedName("value")
        String value;
        @SerializedName("serverIps")
        List<String> serverIps;

        public Command(String name, String type, String value, List<String> serverIps) {
            this.name = name;
            this.type = type;
            this.value = value;
            // List.of("") is an immutable one-element list holding an empty string, so callers
            // cannot add to it in place.
            this.serverIps = serverIps != null ? serverIps : List.of("");
        }
    }

    // 宏按键绑定（将按键映射到某个命令索引）
    public static class MacroBinding {
        /**
         * A position in commands or targetCommands, chosen by isTarget, not a stable id, so it
         * must be shifted whenever an earlier entry of that list is removed.
         */
        @SerializedName("commandIndex")
        int commandIndex;
        @SerializedName("keyType")
        String keyType;
        @SerializedName("keyCode")
        int keyCode;
        // 区分绑定的是普通命令还是目标命令
        @SerializedName("isTarget")
        boolean isTarget = false;

        public MacroBinding(int commandIndex, String keyType, int keyCode) {
            this.commandIndex = commandIndex;
            this.keyType = keyType;
            this.keyCode = keyCode;
        }
    }

    /**
     * Shared by every accessor. load() replaces the whole object; it is not merged field by field.
     */
    private static ConfigData configData = new ConfigData();

    // 加载配置文件
    public static void load() {
        // On first run, save() writes the defaults and creates the config directory.
        if (!Files.exists(CONFIG_PATH)) {
            save(); // 若文件不存在，创建默认配置
            return;
        }

        try (Reader reader = Files.newBufferedReader(CONFIG_PATH)) {
            // Gson returns null when the reader holds no JSON value, which is the empty-file case
            // handled in the else branch.
            ConfigData loadedData = GSON.fromJson(reader, ConfigData.class);
            if (loadedData != null) {
                // From here on the loaded object is the live state. Only the key types and each
                // plain command's serverIps are patched afterwards; targetCommands entries are
                // left as read.
                configData = loadedData;
                // 确保字段存在，处理旧版本兼容
                if (configData.quickMenuKeyType == null || configData.quickMenuKeyType.isEmpty()) {
                    configData.quickMenuKeyType = "KEYSYM";
                }
                if (configData.commandManagerKeyType == null || configData.commandManagerKeyType.isEmpty()) {
                    configData.commandManagerKeyType = "KEYSYM";
                }
                for (Command command : configData.commands) {
                    if (command.serverIps == null) {
                        command.serverIps = List.of("");
                    }
                }
            } else {
                save(); // 文件为空则保存默认配置
            }
        } catch (IOException | JsonSyntaxException e) {
            // Nothing is written on failure and configData keeps its previous contents. However,
            // the next setter's save() writes those contents over the file.
            LOGGER.error("Could not read {}, leaving it as it is", CONFIG_PATH, e); // 加载失败则保留原文件
        }
    }

    // 保存配置文件
    public static void save() {
        try {
            // 确保 config 目录存在
            Files.createDirectories(CONFIG_PATH.getParent());
            // newBufferedWriter truncates an existing file, so each save replaces the entire JSON
            // document.
            try (Writer writer = Files.newBufferedWriter(CONFIG_PATH)) {
                GSON.toJson(configData, writer);
            }
        } catch (IOException e) {
            // Errors are only logged, never thrown, so callers cannot tell whether a save
            // succeeded.
            LOGGER.error("Could not save {}", CONFIG_PATH, e);
        }
    }

    // 快捷菜单Getter方法
    public static String getQuickMenuKeyType() {
        return configData.quickMenuKeyType;
    }

    public static int getQuickMenuKeyCode() {
        return configData.quickMenuKeyCode;
    }

    // 快捷菜单应用管理器Getter方法
    public static String getCommandManagerKeyType() {
        return configData.commandManagerKeyType;
    }

    public static int getCommandManagerKeyCode() {
        return configData.commandManagerKeyCode;
    }

    // 快捷菜单Setter
    public static void setQuickMenuKey(String type, int keyCode) {
        // The type string and code are stored as given, with no validation, and the translation
        // key is left untouched; setQuickMenuKeyTranslationKey updates it separately.
        configData.quickMenuKeyType = type;
        configData.quickMenuKeyCode = keyCode;
        save();
    }

    // 快捷菜单应用管理器Setter
    public static void setCommandManagerKey(String type, int keyCode) {
        configData.commandManagerKeyType = type;
        configData.commandManagerKeyCode = keyCode;
        save();
    }

    // 动画开关
    public static boolean isMenuAnimationEnabled() {
        return configData.menuAnimationEnabled;
    }

    public static void setMenuAnimationEnabled(boolean enabled) {
        configData.menuAnimationEnabled = enabled;
        save();
    }

    public static boolean isTextAnimationEnabled() {
        return configData.textAnimationEnabled;
    }

    public static void setTextAnimationEnabled(boolean enabled) {
        configData.textAnimationEnabled = enabled;
        // Also sets the static NotificationManager.ENABLE_TEXT_ANIMATION flag. load() does not
        // touch that flag, so only this setter keeps the two in step.
        NotificationManager.ENABLE_TEXT_ANIMATION = enabled;
        save();
    }


    // 关闭菜单相机锁定设置
    public static boolean isCameraDuringClose() {
        return configData.cameraDuringClose;
    }

    public static void setCameraDuringClose(boolean enabled) {
        configData.cameraDuringClose = enabled;
        save();
    }

    /**
     * 菜单内移动锁定模式。
     */
    public static String getMovementControlType() {
        // There is no setter for this value here; it comes from the file or stays at the ""
        // default.
        return configData.movementControlType;
    }

    public static boolean isMovementInMenuEnabled() {
        return configData.movementInMenuEnabled;
    }

    public static void setMovementInMenuEnabled(boolean enabled) {
        configData.movementInMenuEnabled = enabled;
        save();
    }

    // 命令类型文本显示设置
    public static boolean isCommandTypeTextVisible() {
        return configData.showCommandTypeText;
    }

    public static void setCommandTypeTextVisible(boolean enabled) {
        configData.showCommandTypeText = enabled;
        save();
    }

    // 应用列表相关方法
    public static List<Command> getCommands() {
        // Returns the live list. Changes made through it skip save() and the binding index
        // shifting that removeCommand does.
        return configData.commands;
    }

    public static void addCommand(String name, String type, String value, List<String> serverIps) {
        configData.commands.add(new Command(name, type, value, serverIps));
        save();
    }

    public static void addCommand(Command command) {
        // The Command is added exactly as given, so a null serverIps stays null, unlike the other
        // overload.
        configData.commands.add(command);
        save();
    }

    /**
     * Example: plain bindings point at indexes 1, 2 and 4, and index 2 is removed. The binding on
     * 2 is dropped, 4 becomes 3, 1 is unchanged, and target bindings are not touched. The removal
     * must come before the decrement, or the binding on 3 would first slide onto 2 and then be
     * deleted. An out-of-range index changes nothing and does not save.
     */
    public static void removeCommand(int index) {
        if (index >= 0 && index < configData.commands.size()) {
            configData.commands.remove(index);
            configData.macroBindings.removeIf(b -> !b.isTarget && b.commandIndex == index);
            for (MacroBinding b : configData.macroBindings) {
                if (!b.isTarget && b.commandIndex > index) b.commandIndex--;
            }
            save();
        }
    }

    // 目标菜单命令列表相关方法
    public static List<Command> getTargetCommands() {
        return configData.targetCommands;
    }

    public static void addTargetCommand(String name, String type, String value, List<String> serverIps) {
        configData.targetCommands.add(new Command(name, type, value, serverIps));
        save();
    }

    public static void removeTargetCommand(int index) {
        if (index >= 0 && index < configData.targetCommands.size()) {
            // Mirrors removeCommand, but filters on isTarget so plain bindings keep their indexes.
            configData.targetCommands.remove(index);
            // 同步删除映射到该目标命令的宏绑定，并修正之后的索引
            configData.macroBindings.removeIf(b -> b.isTarget && b.commandIndex == index);
            for (MacroBinding b : configData.macroBindings) {
                if (b.isTarget && b.commandIndex > index) b.commandIndex--;
            }
            save();
        }
    }

    // 宏绑定相关方法
    public static List<MacroBinding> getMacroBindings() {
        return configData.macroBindings;
    }

    /**
     * The two removals keep plain bindings one-to-one between command and key. Example: command 3
     * is on F6 and command 5 is on G. Calling this with (3, same type, G) drops 3's F6 binding and
     * 5's G binding, then adds 3 on G. Target bindings on the same key survive.
     */
    public static void addOrReplaceMacroBinding(int commandIndex, String keyType, int keyCode) {
        // 移除已有对该命令的普通绑定（一个命令只保留一个普通绑定）
        configData.macroBindings.removeIf(b -> !b.isTarget && b.commandIndex == commandIndex);
        // 同时移除映射到相同按键的普通绑定
        configData.macroBindings.removeIf(b -> b.keyType.equals(keyType) && b.keyCode == keyCode && !b.isTarget);
        // 添加新绑定（默认 isTarget=false）
        configData.macroBindings.add(new MacroBinding(commandIndex, keyType, keyCode));
        save();
    }

    public static void removeMacroBinding(String keyType, int keyCode) {
        // Unlike the add methods, this matches both plain and target bindings on the key.
        configData.macroBindings.removeIf(b -> b.keyType.equals(keyType) && b.keyCode == keyCode);
        save();
    }

    public static void removeMacroBindingsForCommand(int commandIndex) {
        // Does not shift other indexes; only removeCommand does that.
        configData.macroBindings.removeIf(b -> !b.isTarget && b.commandIndex == commandIndex);
        save();
    }

    // 目标宏绑定的增删（仅影响 isTarget=true 的绑定）
    public static void addOrReplaceMacroBindingTarget(int commandIndex, String keyType, int keyCode) {
        // 移除已有对该目标命令的目标绑定
        configData.macroBindings.removeIf(b -> b.isTarget && b.commandIndex == commandIndex);
        // 移除映射到相同按键的其它目标绑定（避免重复按键冲突）
        configData.macroBindings.removeIf(b -> b.keyType.equals(keyType) && b.keyCode == keyCode && b.isTarget);
        // The constructor leaves isTarget false, so the flag is set before adding; otherwise this
        // would be stored as a plain binding.
        MacroBinding mb = new MacroBinding(commandIndex, keyType, keyCode);
        mb.isTarget = true;
        configData.macroBindings.add(mb);
        save();
    }

    public static void removeTargetMacroBindingsForCommand(int commandIndex) {
        configData.macroBindings.removeIf(b -> b.isTarget && b.commandIndex == commandIndex);
        save();
    }

    /**
     * Fallback order: a non-empty list is returned as the live list; otherwise the single keyword
     * is wrapped in an immutable list, with "tp" used only when that field is null. After an empty
     * CSV the keyword is "", so this returns a list holding "" rather than "tp".
     */
    public static List<String> getTargetCommandKeywords() {
        if (configData.targetCommandKeywords != null && !configData.targetCommandKeywords.isEmpty()) {
            return configData.targetCommandKeywords;
        }
        String single = (configData.targetCommandKeyword != null) ? configData.targetCommandKeyword : "tp";
        return List.of(single);
    }

    /**
     * Example: " /TP, home ,," splits into " /TP" and " home " (split drops trailing empty parts).
     * Trimming, stripping one leading slash and lowercasing gives ["tp", "home"], and
     * targetCommandKeyword becomes "tp".
     */
    public static void setTargetCommandKeywordsFromCsv(String csv) {
        if (csv == null || csv.trim().isEmpty()) {
            configData.targetCommandKeywords = new ArrayList<>();
            configData.targetCommandKeyword = "";
            save();
            return;
        }
        String[] parts = csv.split(",");
        List<String> list = new ArrayList<>();
        for (String p : parts) {
            String k = p.trim();
            if (k.startsWith("/")) k = k.substring(1);
            if (!k.isEmpty()) list.add(k.toLowerCase());
        }
        if (list.isEmpty()) {
            configData.targetCommandKeywords = new ArrayList<>();
            configData.targetCommandKeyword = "";
        } else {
            configData.targetCommandKeywords = new ArrayList<>(list);
            // 旧字段保存首项
            configData.targetCommandKeyword = list.get(0);
        }
        save();
    }

    // ESP 颜色与透明度
    public static String getTargetEspColorHex() {
        // Only null or blank falls back to white; the stored text is not checked as a colour.
        return (configData.targetEspColorHex != null && !configData.targetEspColorHex.isBlank()) ? configData.targetEspColorHex : "#FFFFFF";
    }

    public static void setTargetEspColorHex(String hex) {
        // Example: "ff0000 " is trimmed and prefixed to "#ff0000". A value that already starts
        // with "#" keeps its single prefix.
        if (hex == null) hex = "#FFFFFF";
        hex = hex.trim();
        if (!hex.startsWith("#")) hex = "#" + hex;
        configData.targetEspColorHex = hex;
        save();
    }

    public static int getTargetEspAlpha() {
        // The file can hold any int, so the value is clamped again on read: 300 reads as 255 and
        // -5 reads as 0.
        return Math.max(0, Math.min(255, configData.targetEspAlpha));
    }

    public static void setTargetEspAlpha(int alpha) {
        configData.targetEspAlpha = Math.max(0, Math.min(255, alpha));
        save();
    }


    public static boolean isShowBindBadgesInQuickMenu() {
        return configData.showBindBadgesInQuickMenu;
    }

    public static void setShowBindBadgesInQuickMenu(boolean show) {
        configData.showBindBadgesInQuickMenu = show;
        save();
    }

    // 当前服务器的持久化目标
    public static String getPersistentTargetForCurrentServer() {
        String key = ServerUtils.getCurrentServerIp();
        // Recreates the map when it is null, so the lookup below cannot fail. A server with no
        // entry yields "".
        if (configData.persistentTargets == null) configData.persistentTargets = new HashMap<>();
        return configData.persistentTargets.getOrDefault(key, "");
    }

    public static void setPersistentTargetForCurrentServer(String playerName) {
        String key = ServerUtils.getCurrentServerIp();
        if (configData.persistentTargets == null) configData.persistentTargets = new HashMap<>();
        // A null or empty name deletes the entry instead of storing "", so the getter's "" default
        // stands for both cases.
        if (playerName == null || playerName.isEmpty()) {
            configData.persistentTargets.remove(key);
        } else {
            configData.persistentTargets.put(key, playerName);
        }
        save();
    }

    // 菜单风格
    public static Style getStyle() {
        // Style.valueOf is case-sensitive, so "new_style" or any other unmatched text also ends up
        // as OLD_STYLE through the catch below.
        if (configData.style == null || configData.style.isEmpty()) {
            return Style.OLD_STYLE;
        }
        try {
            return Style.valueOf(configData.style);
        } catch (IllegalArgumentException e) {
            return Style.OLD_STYLE; // 默认使用OLD_STYLE
        }
    }

    public static void setStyle(Style style) {
        configData.style = style.name();
        save();
    }

    // 翻译键相关方法
    public static String getQuickMenuKeyTranslationKey() {
        // Returns "key.keyboard.unknown" only when the field is null; an empty string is returned
        // as is.
        return configData.quickMenuKeyTranslationKey != null ?
            configData.quickMenuKeyTranslationKey : "key.keyboard.unknown";
    }

    public static void setQuickMenuKeyTranslationKey(String translationKey) {
        configData.quickMenuKeyTranslationKey = translationKey;
        save();
    }

    public static String getCommandManagerKeyTranslationKey() {
        return configData.commandManagerKeyTranslationKey != null ?
            configData.commandManagerKeyTranslationKey : "key.keyboard.unknown";
    }

    public static void setCommandManagerKeyTranslationKey(String translationKey) {
        configData.commandManagerKeyTranslationKey = translationKey;
        save();
    }

    // 准心优先方法
    public static boolean isCrosshairPriorityInSpectator() {
        return configData.crosshairPriorityInSpectator;
    }

    public static void setCrosshairPriorityInSpectator(boolean enabled) {
        configData.crosshairPriorityInSpectator = enabled;
        save();
    }

    // 目标循环快捷键设置
    public static String getTargetToggleKeyType() { return configData.targetToggleKeyType; }
    public static int getTargetToggleKeyCode() { return configData.targetToggleKeyCode; }
    public static String getTargetToggleKeyTranslationKey() {
        return configData.targetToggleKeyTranslationKey != null ? configData.targetToggleKeyTranslationKey : "key.keyboard.unknown";
    }
    /**
     * The key code and its translation key are kept by separate setters, each saving on its own,
     * so a caller changing the key is expected to update both.
     */
    public static void setTargetToggleKey(String keyType, int keyCode) {
        configData.targetToggleKeyType = keyType;
        configData.targetToggleKeyCode = keyCode;
        save();
    }
    public static void setTargetToggleKeyTranslationKey(String translationKey) {
        configData.targetToggleKeyTranslationKey = translationKey;
        save();
    }
}
