/*
 * Registers three client key bindings (quick menu, command manager, target toggle) whose keys are
 * saved in Config, then reads those keys' raw GLFW state on every client tick. Each press is
 * caught on its rising edge by comparing with the previous tick's state. On the first tick that
 * has options, the bindings are re-applied from config. After that, every tick compares the
 * bindings with the last known translation keys and writes any change back to config, reverting a
 * change that would give the quick menu and command manager the same key. The quick menu key
 * toggles a QuickInteractionMenu for the crosshair player or the stored target. The command
 * manager key opens, closes or swaps to CommandManagerScreen, and the target toggle key sets a
 * per-server persistent target, or clears it on a double press with no player in the crosshair. A
 * command hook also stores that target when a sent command starts with a configured keyword.
 */
package com.DalsaLin.PlayerQuick;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.client.message.v1.ClientSendMessageEvents;
import net.minecraft.class_1657;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_3675;
import net.minecraft.class_408;
import net.minecraft.class_742;

import org.lwjgl.glfw.GLFW;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Главный класс модa PlayerQuickMenu
 */
public class PlayerQuickMenu implements ClientModInitializer {
    private static final Logger LOGGER = LoggerFactory.getLogger(PlayerQuickMenu.class);
    
    // Key bindings
    private static class_304 quickMenuKey;
    private static class_304 commandManagerKey;
    private static class_304 targetToggleKey;
    /**
     * Each flag holds that key's pressed state from the previous tick, so an action fires only on
     * the tick the key goes from released to pressed. Each flag is rewritten every tick after its
     * block runs, so holding the key never repeats the action.
     */
    private static boolean wasQuickMenuKeyPressed = false;
    private static boolean wasCommandManagerKeyPressed = false;
    private static boolean wasTargetToggleKeyPressed = false;
    /**
     * Time in milliseconds of the last target-toggle press handled with no screen open. Example: a
     * press at 1000 and another at 1400 give 400 < DOUBLE_CLICK_TIMEOUT, so the second counts as a
     * double press. Because it starts at 0, the first press after launch never counts.
     */
    private static long lastTargetToggleTime = 0;
    private static final long DOUBLE_CLICK_TIMEOUT = 500; // ms
    
    // Флаг для предотвращения множественных срабатываний клавиши
    private static int ignoreTicks = 0;
    private static boolean isKeyReleased = true;
    
    // Флаг и переменные для отслеживания изменений key bindings
    private static boolean keyBindingsSynced = false;
    /**
     * Translation keys last accepted for each binding. checkAndUpdateKeyBindings compares the
     * bindings with these every tick to spot changes. They are seeded from config during
     * initialization and refreshed from the bindings by updateKeyBindings.
     */
    private static String lastQuickMenuKeyTranslationKey = null;
    private static String lastCommandManagerKeyTranslationKey = null;
    private static String lastTargetToggleKeyTranslationKey = null;
    
    // Переменная для отслеживания последнего времени синхронизации
    private static long lastSyncTime = 0;
    private static final long SYNC_COOLDOWN = 50; // ms
    
    /**
     * Created inside onInitializeClient, after the tick handler is registered. It is ticked only
     * on ticks where field_1687 and field_1724 are set, and the null check guards any tick that
     * comes before assignment.
     */
    private static MacroManager macroManager;
    
    @Override
    public void onInitializeClient() {
        LOGGER.info("Initializing PlayerQuickMenu");
        
        // Загружаем конфиг
        Config.load();
        
        // Создаем и регистрируем key bindings
        class_304.class_11900 customCategory = new class_304.class_11900(class_2960.method_60655("playerquickmenu", "category"));
        
        // Регистрируем Quick Menu с правильной конфигурацией
        quickMenuKey = new class_304(
            "key.playerquickmenu.quickmenu",
            class_3675.class_307.valueOf(Config.getQuickMenuKeyType()),
            Config.getQuickMenuKeyCode(),
            customCategory
        ) {
            // The first method_1422 call on this instance is passed straight to the base class,
            // with no conflict check and no config write. Every later call is treated as a user
            // change.
            private boolean isInitializing = true;

            // A new key is rejected when its translation key (method_1441) equals
            // commandManagerKey.method_1428(). In that case only a warning is logged, and neither
            // the binding nor Config changes.
            @Override
            public void method_1422(class_3675.class_306 key) {
                if (isInitializing) {
                    super.method_1422(key);
                    isInitializing = false;
                    return;
                }
                // Check if attempting to bind the same key as Command Manager
                if (commandManagerKey != null && key.method_1441().equals(commandManagerKey.method_1428())) {
                    LOGGER.warn("Attempted to bind Quick Menu to key already bound to Command Manager: {}", key.method_1441());
                    return; // Prevent binding conflict
                }
                super.method_1422(key);
                LOGGER.info("Quick menu key changed to: {}", key.method_1441());
                // Update config when key is changed
                Config.setQuickMenuKey(key.method_1442().name(), key.method_1444());
                Config.setQuickMenuKeyTranslationKey(key.method_1441());
                class_304.method_1426();
            }

            public int compareTo(class_304 o) {
                return super.method_1430(o);
            }
        };
        KeyBindingHelper.registerKeyBinding(quickMenuKey);
        
        // Регистрируем Command Manager с правильной конфигурацией
        commandManagerKey = new class_304(
            "key.playerquickmenu.commandmanager",
            class_3675.class_307.valueOf(Config.getCommandManagerKeyType()),
            Config.getCommandManagerKeyCode(),
            customCategory
        ) {
            private boolean isInitializing = true;

            // Mirrors the quick menu override with the roles swapped: a key whose translation key
            // equals quickMenuKey.method_1428() is logged and dropped.
            @Override
            public void method_1422(class_3675.class_306 key) {
                if (isInitializing) {
                    super.method_1422(key);
                    isInitializing = false;
                    return;
                }
                // Check if attempting to bind the same key as Quick Menu
                if (quickMenuKey != null && key.method_1441().equals(quickMenuKey.method_1428())) {
                    LOGGER.warn("Attempted to bind Command Manager to key already bound to Quick Menu: {}", key.method_1441());
                    return; // Prevent binding conflict
                }
                super.method_1422(key);
                LOGGER.info("Command manager key changed to: {}", key.method_1441());
                // Update config when key is changed
                Config.setCommandManagerKey(key.method_1442().name(), key.method_1444());
                Config.setCommandManagerKeyTranslationKey(key.method_1441());
                class_304.method_1426();
            }

            public int compareTo(class_304 o) {
                return super.method_1430(o);
            }
        };
        KeyBindingHelper.registerKeyBinding(commandManagerKey);
        // Register Target Toggle Key
        targetToggleKey = new class_304(
            "key.playerquickmenu.targettoggle",
            class_3675.class_307.valueOf(Config.getTargetToggleKeyType()),
            Config.getTargetToggleKeyCode(),
            customCategory
        ) {
            private boolean isInitializing = true;
            // Unlike the other two overrides, this one has no conflict check, so any key is
            // applied and written to Config once the first call has passed.
            @Override
            public void method_1422(class_3675.class_306 key) {
                if (isInitializing) {
                    super.method_1422(key);
                    isInitializing = false;
                    return;
                }
                super.method_1422(key);
                Config.setTargetToggleKey(key.method_1442().name(), key.method_1444());
                Config.setTargetToggleKeyTranslationKey(key.method_1441());
                class_304.method_1426();
            }
            public int compareTo(class_304 o) {
                return super.method_1430(o);
            }
        };
        KeyBindingHelper.registerKeyBinding(targetToggleKey);
        
        // Проверяем и исправляем конфликты, если они есть
        if (Config.getQuickMenuKeyTranslationKey().equals(Config.getCommandManagerKeyTranslationKey())) {
            LOGGER.warn("Detected conflicting bindings during initialization, resetting Command Manager binding");
            class_3675.class_306 unboundKey = class_3675.field_16237;
            commandManagerKey.method_1422(unboundKey);
            Config.setCommandManagerKey(unboundKey.method_1442().name(), unboundKey.method_1444());
            Config.setCommandManagerKeyTranslationKey(unboundKey.method_1441());
        }
        
        // Сохраняем начальные значения
        lastQuickMenuKeyTranslationKey = Config.getQuickMenuKeyTranslationKey();
        lastCommandManagerKeyTranslationKey = Config.getCommandManagerKeyTranslationKey();
        lastTargetToggleKeyTranslationKey = Config.getTargetToggleKeyTranslationKey();
        
        // Регистрируем обработчик тика клиента
        ClientTickEvents.END_CLIENT_TICK.register(this::onClientTick);
        
        // Инициализируем MacroManager
        macroManager = new MacroManager();
        
        // Инициализируем NotificationManager
        NotificationManager notificationManager = new NotificationManager();
        // This instance is initialized here, while notifications elsewhere in this class go
        // through the static NotificationManager.showNotification.
        notificationManager.onInitializeClient();
        LOGGER.info("Initialized NotificationManager to ensure notifications render on top");

        // Initialize TargetHudRenderer
        TargetHudRenderer.init();

        // Register client send message modifier to capture target commands and set persistent target
        ClientSendMessageEvents.MODIFY_COMMAND.register(command -> {
            try {
                String trimmed = command.trim();
                String lower = trimmed.toLowerCase();
                boolean matches = false;
                for (String kw : Config.getTargetCommandKeywords()) {
                    if (lower.startsWith(kw.toLowerCase() + " ")) {
                        matches = true; break;
                    }
                }
                if (matches) {
                    String[] parts = trimmed.split("\\s+");
                    // parts[0] is the keyword and parts[1] is the first word after it. Any further
                    // arguments are ignored.
                    if (parts.length >= 2) {
                        String nick = parts[1];
                        if (!nick.isEmpty()) {
                            Config.setPersistentTargetForCurrentServer(nick);
                            LOGGER.info("Persistent target set to '{}' for server '{}'", nick, ServerUtils.getCurrentServerIp());
                        }
                    }
                }
            } catch (Exception e) {
                LOGGER.warn("Failed to process /tp command for persistent target: {}", e.getMessage());
            }
            return command;
        });
    }

    /**
     * Called once, from the first tick where field_1690 exists. It looks up the registered
     * bindings by id in field_1839 and applies the config translation keys through method_15981.
     * Only the quick menu and command manager are handled here, and a collision unbinds the
     * command manager both in config and in the binding applied below. The target toggle is left
     * to updateKeyBindings, which runs right after.
     */
    private void initializeKeyBindings() {
        LOGGER.info("Initializing key bindings");
        
        // Получаем сохраненные значения из конфига
        String quickMenuTranslationKey = Config.getQuickMenuKeyTranslationKey();
        String commandManagerTranslationKey = Config.getCommandManagerKeyTranslationKey();
        
        // Проверяем на конфликты перед инициализацией
        if (quickMenuTranslationKey.equals(commandManagerTranslationKey)) {
            LOGGER.warn("Detected conflicting bindings during initialization, resetting Command Manager binding");
            // Сбрасываем Command Manager на неназначенную клавишу
            commandManagerTranslationKey = "key.keyboard.unknown";
            Config.setCommandManagerKey("KEYSYM", -1);
            Config.setCommandManagerKeyTranslationKey(commandManagerTranslationKey);
        }
        
        // Получаем key bindings из списка всех клавиш
        class_304 foundQuickMenuKey = null;
        class_304 foundCommandManagerKey = null;
        
        // When no entry matches an id, the static field keeps the instance created in
        // onInitializeClient, and that binding is not touched here.
        for (class_304 kb : class_310.method_1551().field_1690.field_1839) {
            if (kb.method_1428().equals("key.playerquickmenu.quickmenu")) {
                foundQuickMenuKey = kb;
            }
            if (kb.method_1428().equals("key.playerquickmenu.commandmanager")) {
                foundCommandManagerKey = kb;
            }
        }
        
        // Инициализируем ключи
        if (foundQuickMenuKey != null) {
            quickMenuKey = foundQuickMenuKey;
            try {
                // Any exception from parsing the stored translation key or applying it leaves the
                // binding unbound (field_16237) instead of aborting the sync.
                class_3675.class_306 quickMenuInputKey = class_3675.method_15981(quickMenuTranslationKey);
                quickMenuKey.method_1422(quickMenuInputKey);
            } catch (Exception e) {
                LOGGER.warn("Failed to set quick menu key binding: {}", e.getMessage());
                quickMenuKey.method_1422(class_3675.field_16237);
            }
        }
        
        if (foundCommandManagerKey != null) {
            commandManagerKey = foundCommandManagerKey;
            try {
                class_3675.class_306 commandManagerInputKey = class_3675.method_15981(commandManagerTranslationKey);
                commandManagerKey.method_1422(commandManagerInputKey);
            } catch (Exception e) {
                LOGGER.warn("Failed to set command manager key binding: {}", e.getMessage());
                commandManagerKey.method_1422(class_3675.field_16237);
            }
        }
        
        LOGGER.info("Initialized key bindings: quickMenuKey={}, commandManagerKey={}", 
            quickMenuKey != null ? quickMenuKey.method_1428() : "null",
            commandManagerKey != null ? commandManagerKey.method_1428() : "null");
    }
    
    /**
     * Walks every binding in field_1839 and unbinds each other one (compared by identity) whose
     * method_1428 equals that of the given binding. When the client or its field_1690 is not yet
     * available, it only logs and changes nothing.
     */
    private static void resetConflictingBindings(class_304 keyBinding) {
        class_310 client = class_310.method_1551();
        if (client != null && client.field_1690 != null) {
            class_304[] allBindings = client.field_1690.field_1839;
            for (class_304 binding : allBindings) {
                if (binding != keyBinding && binding.method_1428().equals(keyBinding.method_1428())) {
                    LOGGER.warn("Found conflicting key binding: {} is already bound to {}. Resetting it to unbound.",
                            keyBinding.method_1428(), binding.method_1428());
                    binding.method_1422(class_3675.field_16237);
                }
            }
        } else {
            LOGGER.warn("MinecraftClient options are not yet initialized, skipping conflict resolution for key: {}",
                    keyBinding.method_1428());
        }
    }
    
    /**
     * Rebuilds all three input keys from config type and code via valueOf and method_1447, then
     * applies them only if the three translation keys are pairwise distinct. Each binding is set
     * only when its method_1428 differs from config. Example: quick menu and command manager both
     * on key.keyboard.g means no binding is changed, but the last-known keys are still refreshed.
     * An unknown type name makes valueOf throw before anything is applied, so the catch logs it
     * and leaves everything, including the last-known keys, as it was.
     */
    public static void updateKeyBindings() {
        if (quickMenuKey == null || commandManagerKey == null || targetToggleKey == null) {
            LOGGER.warn("Key bindings not initialized, skipping update");
            return;
        }

        try {
            String quickMenuKeyType = Config.getQuickMenuKeyType();
            int quickMenuKeyCode = Config.getQuickMenuKeyCode();
            String quickMenuTranslationKey = Config.getQuickMenuKeyTranslationKey();
            class_3675.class_307 quickMenuType = class_3675.class_307.valueOf(quickMenuKeyType);
            class_3675.class_306 quickMenuInputKey = quickMenuType.method_1447(quickMenuKeyCode);

            String commandManagerKeyType = Config.getCommandManagerKeyType();
            int commandManagerKeyCode = Config.getCommandManagerKeyCode();
            String commandManagerTranslationKey = Config.getCommandManagerKeyTranslationKey();
            class_3675.class_307 commandManagerType = class_3675.class_307.valueOf(commandManagerKeyType);
            class_3675.class_306 commandManagerInputKey = commandManagerType.method_1447(commandManagerKeyCode);

            // Get target toggle key
            String targetToggleKeyType = Config.getTargetToggleKeyType();
            int targetToggleKeyCode = Config.getTargetToggleKeyCode();
            String targetToggleTranslationKey = Config.getTargetToggleKeyTranslationKey();
            class_3675.class_307 targetToggleType = class_3675.class_307.valueOf(targetToggleKeyType);
            class_3675.class_306 targetToggleInputKey = targetToggleType.method_1447(targetToggleKeyCode);

            // Apply bindings only when no pair conflicts
            if (!quickMenuTranslationKey.equals(commandManagerTranslationKey) &&
                !commandManagerTranslationKey.equals(targetToggleTranslationKey) &&
                !quickMenuTranslationKey.equals(targetToggleTranslationKey)) {
                if (!quickMenuKey.method_1428().equals(quickMenuTranslationKey)) {
                    quickMenuKey.method_1422(quickMenuInputKey);
                    LOGGER.info("Updated Quick Menu key binding to: {}", quickMenuTranslationKey);
                }
                if (!commandManagerKey.method_1428().equals(commandManagerTranslationKey)) {
                    commandManagerKey.method_1422(commandManagerInputKey);
                    LOGGER.info("Updated Command Manager key binding to: {}", commandManagerTranslationKey);
                }
                if (!targetToggleKey.method_1428().equals(targetToggleTranslationKey)) {
                    targetToggleKey.method_1422(targetToggleInputKey);
                    LOGGER.info("Updated Target Toggle key binding to: {}", targetToggleTranslationKey);
                }
            }

            // Refreshed from the bindings themselves, so the next checkAndUpdateKeyBindings pass
            // does not mistake this sync for a user change.
            lastQuickMenuKeyTranslationKey = quickMenuKey.method_1428();
            lastCommandManagerKeyTranslationKey = commandManagerKey.method_1428();
            lastTargetToggleKeyTranslationKey = targetToggleKey.method_1428();
            class_304.method_1426();
            LOGGER.info("Successfully updated key bindings from config");
        } catch (Exception e) {
            LOGGER.error("Failed to update key bindings from config", e);
        }
    }
    
    /**
     * These getters return null until onInitializeClient has assigned the bindings.
     */
    public static class_304 getQuickMenuKey() {
        return quickMenuKey;
    }
    
    public static class_304 getCommandManagerKey() {
        return commandManagerKey;
    }
    
    public static class_304 getTargetToggleKey() {
        return targetToggleKey;
    }
    
    /**
     * Runs every tick and covers only the quick menu and command manager. A changed binding is
     * accepted when it differs from the other binding's translation key in Config: it is parsed
     * with method_15981, and its type, code and translation key are saved. Otherwise the binding
     * is set back to the last-known key. Example: last key.keyboard.r, now key.keyboard.g, command
     * manager saved as key.keyboard.g: the binding returns to r, and the next tick sees no change.
     */
    private void checkAndUpdateKeyBindings() {
        if (quickMenuKey == null || commandManagerKey == null) return;
        
        String currentQuickMenuKey = quickMenuKey.method_1428();
        String currentCommandManagerKey = commandManagerKey.method_1428();
        
        // Проверяем изменения и обновляем конфиг
        if (!currentQuickMenuKey.equals(lastQuickMenuKeyTranslationKey)) {
            LOGGER.info("Quick menu key binding changed from {} to {}", lastQuickMenuKeyTranslationKey, currentQuickMenuKey);
            if (!currentQuickMenuKey.equals(Config.getCommandManagerKeyTranslationKey())) {
                class_3675.class_306 key = class_3675.method_15981(currentQuickMenuKey);
                Config.setQuickMenuKey(key.method_1442().name(), key.method_1444());
                Config.setQuickMenuKeyTranslationKey(key.method_1441());
                lastQuickMenuKeyTranslationKey = currentQuickMenuKey;
            } else {
                // Сбрасываем на предыдущее значение
                class_3675.class_306 oldKey = class_3675.method_15981(lastQuickMenuKeyTranslationKey);
                quickMenuKey.method_1422(oldKey);
                currentQuickMenuKey = lastQuickMenuKeyTranslationKey;
            }
        }
        
        if (!currentCommandManagerKey.equals(lastCommandManagerKeyTranslationKey)) {
            LOGGER.info("Command manager key binding changed from {} to {}", lastCommandManagerKeyTranslationKey, currentCommandManagerKey);
            if (!currentCommandManagerKey.equals(Config.getQuickMenuKeyTranslationKey())) {
                class_3675.class_306 key = class_3675.method_15981(currentCommandManagerKey);
                Config.setCommandManagerKey(key.method_1442().name(), key.method_1444());
                Config.setCommandManagerKeyTranslationKey(key.method_1441());
                lastCommandManagerKeyTranslationKey = currentCommandManagerKey;
            } else {
                // Сбрасываем на предыдущее значение
                class_3675.class_306 oldKey = class_3675.method_15981(lastCommandManagerKeyTranslationKey);
                commandManagerKey.method_1422(oldKey);
                currentCommandManagerKey = lastCommandManagerKeyTranslationKey;
            }
        }
        
        // Called on every tick, whether or not anything changed.
        class_304.method_1426();
    }
    
    /**
     * Обработчик тика клиента
     */
    private void onClientTick(class_310 client) {
        // Синхронизируем key bindings при первом тике
        if (!keyBindingsSynced && client.field_1690 != null) {
            // keyBindingsSynced is set only after both calls, so this block runs once, on the
            // first tick where field_1690 is non-null.
            initializeKeyBindings();
            updateKeyBindings(); // Дополнительно синхронизируем после инициализации
            keyBindingsSynced = true;
            LOGGER.info("Key bindings synced on first client tick");
        }
        
        // Runs before the world check, so binding changes made with no world loaded are still
        // saved.
        checkAndUpdateKeyBindings();
        
        // All key handling and macro ticking below happen only while both field_1687 and
        // field_1724 are set.
        if (client.field_1687 == null || client.field_1724 == null) return;
        
        // Если счетчик ignoreTicks активен, уменьшаем его
        if (ignoreTicks > 0) {
            ignoreTicks--;
        }
        
        boolean isKeyPressed;
        // Reads the config type and code rather than the binding object. Only "MOUSE" goes to
        // glfwGetMouseButton, and every other type string is read with glfwGetKey.
        if (Config.getQuickMenuKeyType().equals("MOUSE")) {
            isKeyPressed = GLFW.glfwGetMouseButton(client.method_22683().method_4490(), Config.getQuickMenuKeyCode()) == GLFW.GLFW_PRESS;
        } else {
            isKeyPressed = GLFW.glfwGetKey(client.method_22683().method_4490(), Config.getQuickMenuKeyCode()) == GLFW.GLFW_PRESS;
        }
        
        // Если клавиша нажата и мы не в режиме игнорирования
        if (isKeyPressed && !wasQuickMenuKeyPressed && ignoreTicks == 0) {

            // When the quick menu is open and not already closing, the key closes it. Any other
            // open screen makes the key do nothing.
            if (client.field_1755 instanceof QuickInteractionMenu currentMenu) {
                if (!currentMenu.isClosing()) {
                    currentMenu.method_25419();
                    ignoreTicks = 6;
                }
            } else if (client.field_1755 == null) {
                // The target comes from the crosshair first. Failing that, and only when
                // isShowBindBadgesInQuickMenu is on, the stored name is matched exactly
                // (case-sensitive) against the world's players. If none matches, a
                // SimplePlayerEntity stands in, so the menu opens even for an absent player. An
                // empty stored name yields no target and no menu.
                class_1657 target = null;
                
                // Сначала пробуем найти игрока через QuickInteractionMenu
                class_1657 crosshairTarget = QuickInteractionMenu.findTargetPlayer();
                if (crosshairTarget != null) {
                    target = crosshairTarget;
                } else if (Config.isShowBindBadgesInQuickMenu()) {
                    // Если не нашли через крестик, пробуем найти через персистентный target
                    String persistentTarget = Config.getPersistentTargetForCurrentServer();
                    if (persistentTarget != null && !persistentTarget.isEmpty()) {
                        // Ищем игрока в мире
                        for (class_742 player : client.field_1687.method_18456()) {
                            if (player.method_5477().getString().equals(persistentTarget)) {
                                target = player;
                                break;
                            }
                        }
                        
                        // Если игрок не найден в мире, создаем заглушку для QuickMenu с персистентным target
                        if (target == null) {
                            target = createSimplePlayer(persistentTarget);
                        }
                    }
                }
                
                // With no target, no menu opens and ignoreTicks is left unchanged.
                if (target != null) {
                    client.method_1507(new QuickInteractionMenu(target));
                    ignoreTicks = 6;

                }
            }
        }
        // Updated even while ignoreTicks is blocking, so a key held through the cooldown does not
        // fire when the cooldown ends.
        wasQuickMenuKeyPressed = isKeyPressed;

        // Обновляем MacroManager в каждом тике
        if (macroManager != null) {
            // Runs after the quick menu handling on each tick with a world loaded.
            macroManager.handleTick(client);
        }


        // Uses the same polling as the quick menu, but without the ignoreTicks cooldown.
        boolean isCommandKeyPressed;
        if (Config.getCommandManagerKeyType().equals("MOUSE")) {
            isCommandKeyPressed = GLFW.glfwGetMouseButton(client.method_22683().method_4490(), Config.getCommandManagerKeyCode()) == GLFW.GLFW_PRESS;
        } else {
            isCommandKeyPressed = GLFW.glfwGetKey(client.method_22683().method_4490(), Config.getCommandManagerKeyCode()) == GLFW.GLFW_PRESS;
        }
        
        if (isCommandKeyPressed && !wasCommandManagerKeyPressed) {
            // CommandManagerScreen closes, and TargetSettingsScreen switches to
            // CommandManagerScreen, unless that screen is changing a key binding. This keeps a
            // press meant for rebinding from acting as a toggle. With no screen, the manager
            // opens, and any other screen except class_408 is replaced.
            if (client.field_1755 instanceof CommandManagerScreen screen) {
                if (!screen.isChangingKeyBinding()) {
                    client.method_1507(null);
                }
            } else if (client.field_1755 instanceof TargetSettingsScreen screen) {
                // Из экрана настроек цели переходим в CommandManagerScreen
                if (!screen.isChangingKeyBinding()) {
                    client.method_1507(new CommandManagerScreen());
                }
            } else if (client.field_1755 == null) {
                client.method_1507(new CommandManagerScreen());
                LOGGER.info("Opened CommandManagerScreen");
            } else if (!(client.field_1755 instanceof class_408)) { // the chat keeps its typed line
                client.method_1507(new CommandManagerScreen());
                LOGGER.info("Opened CommandManagerScreen (closed other screen)");
            }
        }
        wasCommandManagerKeyPressed = isCommandKeyPressed;

        // Persistent target toggle
        boolean isTargetToggleKeyPressed;
        if (Config.getTargetToggleKeyType().equals("MOUSE")) {
            isTargetToggleKeyPressed = GLFW.glfwGetMouseButton(client.method_22683().method_4490(), Config.getTargetToggleKeyCode()) == GLFW.GLFW_PRESS;
        } else {
            isTargetToggleKeyPressed = GLFW.glfwGetKey(client.method_22683().method_4490(), Config.getTargetToggleKeyCode()) == GLFW.GLFW_PRESS;
        }
        
        // Handled only when no screen is open, and lastTargetToggleTime is updated only in that
        // case.
        if (isTargetToggleKeyPressed && !wasTargetToggleKeyPressed) {
            // Check if any screen is open
            if (client.field_1755 == null) {
                long currentTime = System.currentTimeMillis();
                // Example: presses at 10000 and 10300 give 300 < 500, so this is a double press.
                // It clears the target only when no player is in the crosshair; otherwise it
                // simply sets the target again.
                boolean isDoubleClick = (currentTime - lastTargetToggleTime) < DOUBLE_CLICK_TIMEOUT;
                
                class_1657 t = QuickInteractionMenu.findTargetPlayer(); // Use the same logic as QuickMenu
                
                if (isDoubleClick && t == null) {
                    // Double click with no target - clear persistent target
                    Config.setPersistentTargetForCurrentServer("");
                    NotificationManager.showNotification(class_2561.method_43471("notification.playerquickmenu.targetcleared"));
                    LOGGER.info("Target cleared by double click (no player in crosshair)");
                } else if (t != null) {
                    // Player in crosshair - set persistent target
                    String currentServerIp = ServerUtils.getCurrentServerIp();
                    // The player's display name is stored per server, the same value the quick
                    // menu later matches against world players.
                    Config.setPersistentTargetForCurrentServer(t.method_5477().getString());
                    NotificationManager.showNotification(class_2561.method_43469("notification.playerquickmenu.targetset", t.method_5477().getString()));
                    LOGGER.info("Set persistent target to: {} for server: {}", t.method_5477().getString(), currentServerIp);
                } else {
                    // No target found
                    NotificationManager.showNotification(class_2561.method_43471("notification.playerquickmenu.notarget"));
                }
                
                lastTargetToggleTime = currentTime;
            }
        }
        wasTargetToggleKeyPressed = isTargetToggleKeyPressed;
    }
    
    /**
     * Устанавливает количество тиков для игнорирования нажатий клавиши
     */
    public static void setIgnoreTicks(int ticks) {
        // Overwrites rather than adds to the current count, which is only counted down on ticks
        // where a world is loaded.
        ignoreTicks = ticks;
    }
    
    /**
     * Создает упрощенного игрока для QuickMenu, когда игрок не найден в мире
     */
    public static class_1657 createSimplePlayer(String playerName) {
        // Returns a new SimplePlayerEntity on every call, without looking the name up.
        return new SimplePlayerEntity(playerName);
    }
}
