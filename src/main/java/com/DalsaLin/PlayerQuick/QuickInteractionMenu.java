/*
 * Shows a radial menu around a target player's head. method_25426 reads the configured commands
 * that match the current server, lays them out as buttons on a circle and gives each an action.
 * method_25394 animates the head, the buttons and the hover labels from two stored timestamps. The
 * angle, type and position lists are filled in method_25426 and indexed by button order when
 * drawing. Most button actions, clicking the head, Escape, the menu key and method_25419 all lead
 * to startClosing, which either finishes at once or lets method_25394 call the inherited
 * method_25419 when the close animation ends.
 */
package com.DalsaLin.PlayerQuick;

import com.DalsaLin.PlayerQuick.handlers.MovementLockHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import net.minecraft.class_1109;
import net.minecraft.class_11908;
import net.minecraft.class_11909;
import net.minecraft.class_1297;
import net.minecraft.class_1657;
import net.minecraft.class_239;
import net.minecraft.class_2561;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_315;
import net.minecraft.class_332;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3675;
import net.minecraft.class_3966;
import net.minecraft.class_408;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_742;
import net.minecraft.class_7532;

import org.lwjgl.glfw.GLFW;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class QuickInteractionMenu extends class_437 {
    private static final Logger LOGGER = LoggerFactory.getLogger(QuickInteractionMenu.class);
    private final class_1657 targetPlayer;
    private final int baseButtonWidth = 80;
    private final int buttonHeight = 20;
    private final int baseRadius = 70;
    private final int skinSize = 32;
    /**
     * One entry per shown button; commandTypes holds the matching command type at the same index.
     */
    private List<class_4185> commandButtons;
    private List<String> commandTypes;
    /**
     * -1 means the opening animation has not started, and method_25394 then treats progress as 1
     * (fully open).
     */
    private long animationStartTime = -1;
    private static final long ANIMATION_DURATION = 250;
    private static final float TEXT_ANIMATION_SLOWDOWN = 0.5f;
    private boolean isClosing = false;
    /**
     * Set by startClosing; method_25394 measures the close animation from it.
     */
    private long closeAnimationStartTime = -1;
    /**
     * Resting angle of each slot in radians, one per matching command, starting at 3π/2.
     */
    private List<Double> buttonAngles;
    /**
     * Rotation offset last applied to each slot, rewritten on every method_25394 call.
     */
    private List<Double> currentRotationAngles;
    /**
     * Top-left corner of each button before it is clamped to the screen.
     */
    private List<int[]> buttonPositions;
    private int adjustedRadius;
    private int buttonWidth;
    /**
     * Radius used for the button at index 0; method_25426 sets it to adjustedRadius.
     */
    private int firstButtonRadius;
    private final MovementLockHandler movementLockHandler;
    /**
     * Counted down by one on each method_25393 call until it reaches zero.
     */
    private int ignoreTicks = 2;

    /**
     * Stores only the target and empty lists; the layout waits for method_25426, which needs the
     * width and height.
     */
    public QuickInteractionMenu(class_1657 targetPlayer) {
        super(class_2561.method_43473());
        this.targetPlayer = targetPlayer;
        this.commandButtons = new ArrayList<>();
        this.commandTypes = new ArrayList<>();
        this.buttonAngles = new ArrayList<>();
        this.currentRotationAngles = new ArrayList<>();
        this.buttonPositions = new ArrayList<>();
        this.movementLockHandler = new MovementLockHandler();
    }

    /**
     * Picks whom the menu is for, or returns null. When the local player's method_7325() is true
     * and method_1560() is another player, that player is returned. The exception is when the
     * crosshair-priority option is on and the crosshair hit is a different player; that hit then
     * wins. Otherwise only a crosshair hit on a player other than the local one counts.
     */
    public static class_1657 findTargetPlayer() {
        class_310 client = class_310.method_1551();
        if (client.field_1724 == null) {
            LOGGER.warn("Local player is null, cannot find target player");
            return null;
        }
        if (client.field_1724.method_7325() && client.method_1560() instanceof class_1657 spectatedPlayer && spectatedPlayer != client.field_1724) {
            if (Config.isCrosshairPriorityInSpectator() && client.field_1765 != null && client.field_1765.method_17783() == class_239.class_240.field_1331) {
                // The cast relies on the hit type having just been checked against field_1331.
                class_3966 entityHit = (class_3966) client.field_1765;
                class_1297 entity = entityHit.method_17782();
                if (entity instanceof class_1657 player && player != client.field_1724) {
                    return player;
                }
            }
            return spectatedPlayer;
        } else if (client.field_1765 != null && client.field_1765.method_17783() == class_239.class_240.field_1331) {
            class_3966 entityHit = (class_3966) client.field_1765;
            class_1297 entity = entityHit.method_17782();
            if (entity instanceof class_1657 player && player != client.field_1724) {
                return player;
            }
        }
        return null;
    }

    /**
     * Builds the layout. It can run more than once, so every list is cleared first and then
     * refilled.
     */
    @Override
    protected void method_25426() {
        LOGGER.info("Initializing QuickInteractionMenu for player: {}", targetPlayer != null ? targetPlayer.method_5477().getString() : "null");
        if (targetPlayer == null) {
            LOGGER.warn("Target player is null, closing menu");
            this.method_25419();
            return;
        }
        // With zero or negative dimensions nothing is laid out and animationStartTime stays -1, so
        // a later call with real dimensions does the work.
        if (this.field_22789 <= 0 || this.field_22790 <= 0) {
            LOGGER.warn("Invalid screen dimensions: width={}, height={}, delaying initialization", this.field_22789, this.field_22790);
            return;
        }
        // A command shows when its serverIps contains "" (any server) or the current IP. In
        // singleplayer the IP is "", so only the first kind matches.
        String currentServerIp = ServerUtils.getCurrentServerIp();
        List<Config.Command> commands = Config.getCommands().stream()
                .filter(command -> command.serverIps.contains("") || command.serverIps.contains(currentServerIp))
                .collect(Collectors.toList());
        commandButtons.clear();
        commandTypes.clear();
        buttonAngles.clear();
        currentRotationAngles.clear();
        buttonPositions.clear();
        // No matching commands means no buttons and no opening animation; the head and the name
        // still render.
        if (commands.isEmpty()) {
            return;
        }
        int centerX = this.field_22789 / 2;
        int centerY = this.field_22790 / 2;
        int commandCount = commands.size();
        int index = 0;
        // Width shrinks 5 px per command beyond four, with a floor of 40. Four commands give 80,
        // six give 70 and twelve give 40; fewer than four widen it, so two give 90.
        buttonWidth = Math.max(40, baseButtonWidth - (5 * (commandCount - 4)));
        double angleStep = commandCount > 1 ? 2 * Math.PI / commandCount : 0;
        double minRadius;
        // minRadius keeps neighbouring buttons from overlapping: the chord between two slots,
        // 2r·sin(step/2), must reach the button width. With six commands the width is 70 and
        // sin(π/6) = 0.5, so minRadius = 70. A single button only needs to clear the 32 px head
        // and the name above it: 16 + 12 + 10 + 10 = 48.
        if (commandCount == 1) {
            int textHeightAboveHead = 12;
            minRadius = (skinSize / 2) + textHeightAboveHead + 10 + 10;
        } else {
            double sinValue = Math.sin(angleStep / 2);
            minRadius = sinValue != 0 ? (buttonWidth / (2 * sinValue)) : baseRadius;
        }
        // The radius is the larger of 70 + 5 per extra command and minRadius + 5, and at least 50.
        // Six commands give max(95, 75) = 95; one command gives max(70, 53) = 70.
        adjustedRadius = (int) Math.max(baseRadius + (5 * (commandCount - 1)), minRadius + 5);
        adjustedRadius = Math.max(adjustedRadius, 50);
        // Leaves 10 px of padding on each side of the label.
        int maxButtonTextWidth = buttonWidth - 20;
        // sin(3π/2) = -1 puts slot 0 straight above the centre, the side the hover-label code
        // treats as above; later slots follow at equal steps.
        double startAngle = 3 * Math.PI / 2;
        for (int i = 0; i < commandCount; i++) {
            double angle = startAngle + (angleStep * i);
            buttonAngles.add(angle);
            currentRotationAngles.add(0.0);
        }
        firstButtonRadius = adjustedRadius;
        for (Config.Command command : commands) {
            // Without a name, the label falls back to the first 20 characters of the value, and a
            // command with neither gets no button. Because index only advances when a button is
            // added, slots are filled in button order rather than command order.
            String displayName = command.name != null ? command.name.trim() : "";
            if (displayName.isEmpty()) {
                String val = command.value != null ? command.value.trim() : "";
                if (val.isEmpty()) continue;
                displayName = val.length() > 20 ? val.substring(0, 20) : val;
            }
            // Appends the key bound to this command, if there is one, in square brackets.
            if (Config.isShowBindBadgesInQuickMenu()) {
                String bindText = getTargetBindingDisplayText(command);
                if (!bindText.isEmpty()) {
                    displayName = displayName + " [" + bindText + "]";
                }
            }
            // Character cap: a 25-character label becomes its first 17 characters plus "...",
            // exactly 20. The pixel check below may cut it further.
            if (displayName.length() > 20) {
                displayName = displayName.substring(0, 17) + "...";
            }
            // Pixel cap: the text is trimmed to maxButtonTextWidth minus the width of "..." and
            // the ellipsis is added back.
            if (this.field_22793.method_1727(displayName) > maxButtonTextWidth) {
                displayName = this.field_22793.method_27523(displayName, maxButtonTextWidth - this.field_22793.method_1727("...")) + "...";
            }
            // commandTypes is only appended here, next to commandButtons, so the two stay
            // index-aligned.
            commandTypes.add(command.type);
            double angle = buttonAngles.get(index);
            int radiusToUse = (index == 0) ? firstButtonRadius : adjustedRadius;
            // Initial position at full radius, centred on the slot point; method_25394 recomputes
            // it on every call.
            int buttonX = centerX + (int) (radiusToUse * Math.cos(angle)) - buttonWidth / 2;
            int buttonY = centerY + (int) (radiusToUse * Math.sin(angle)) - buttonHeight / 2;
            buttonPositions.add(new int[]{buttonX, buttonY});
            class_4185 button = class_4185.method_46430(
                    class_2561.method_43470(displayName),
                    b -> {
                        // {player} and {name} both become the target's name and {me} becomes the
                        // local player's. For target Alex and local Steve, "/msg {player} hi {me}"
                        // gives "/msg Alex hi Steve".
                        String formattedCommand = command.value
                                .replace("{player}", targetPlayer.method_5477().getString())
                                .replace("{name}", targetPlayer.method_5477().getString())
                                .replace("{me}", class_310.method_1551().field_1724.method_5477().getString());
                        class_310 client = class_310.method_1551();
                        switch (command.type) {
                            case "RUN_COMMAND":
                                String commandToSend = formattedCommand.trim();
                                // A leading slash is stripped and the rest goes through
                                // method_45730; text without one goes through method_45729. For
                                // example, "/msg Alex hi" is passed as "msg Alex hi".
                                if (commandToSend.startsWith("/")) {
                                    commandToSend = commandToSend.substring(1);
                                    client.field_1724.field_3944.method_45730(commandToSend);
                                } else {
                                    client.field_1724.field_3944.method_45729(commandToSend);
                                }
                                break;
                            case "SUGGEST_COMMAND":
                                // Returns before startClosing, so handing the text to a new
                                // class_408 through method_1507 runs neither this menu's close
                                // animation nor setIgnoreTicks.
                                client.method_1507(new class_408(formattedCommand, false));
                                return;
                            case "COPY_TO_CLIPBOARD":
                                client.field_1774.method_1455(formattedCommand);
                                NotificationManager.showNotification(class_2561.method_43471("notification.playerquickmenu.copytext"));
                                break;
                            case "SEND_AND_COPY":
                                String sendCommand = formattedCommand.trim();
                                if (sendCommand.startsWith("/")) {
                                    sendCommand = sendCommand.substring(1);
                                    client.field_1724.field_3944.method_45730(sendCommand);
                                } else {
                                    client.field_1724.field_3944.method_45729(sendCommand);
                                }
                                // After sending, the target's name is copied to the clipboard, not
                                // the command.
                                client.field_1774.method_1455(targetPlayer.method_5477().getString());
                                NotificationManager.showNotification(class_2561.method_43471("notification.playerquickmenu.copyname"));
                                break;
                            // An unknown type only logs a warning; the menu still starts closing.
                            default:
                                LOGGER.warn("Unknown command type: {}", command.type);
                        }
                        startClosing();
                    })
                    .method_46433(buttonX, buttonY)
                    .method_46437(buttonWidth, buttonHeight)
                    .method_46431();
            commandButtons.add(button);
            this.method_37063(button);
            index++;
        }
        // The opening animation starts only after every button has been added.
        animationStartTime = System.currentTimeMillis();
        isClosing = false;
    }

    /**
     * Computes layout and text progress from the stored timestamps, draws the head, the name and
     * the hover labels, moves each button along its animated arc, and calls the inherited
     * method_25394 last.
     */
    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        if (targetPlayer == null) {
            return;
        }
        int centerX = this.field_22789 / 2;
        int centerY = this.field_22790 / 2;
        float animationProgress = 1.0f;
        float textAnimationProgress = 1.0f;
        // Opening uses an ease-out cubic for the layout and a quadratic for the text. At 125 ms of
        // 250, t = 0.5 gives animationProgress 1 - 0.5³ = 0.875 and text progress 0.25.
        if (Config.isMenuAnimationEnabled() || Config.isTextAnimationEnabled()) {
            if (!isClosing) {
                if (animationStartTime >= 0) {
                    long currentTime = System.currentTimeMillis();
                    long elapsedTime = currentTime - animationStartTime;
                    float rawProgress = Math.min((float) elapsedTime / ANIMATION_DURATION, 1.0f);
                    animationProgress = 1.0f - (float) Math.pow(1.0f - rawProgress, 3);
                    textAnimationProgress = rawProgress * rawProgress;
                }
            } else {
                // Closing runs the curves in reverse: at t = 0.5, layout is 1 - 0.125 = 0.875 and
                // text is 1 - 0.25 = 0.75. After 250 ms the inherited method_25419 is called
                // directly, because the override would only reach startClosing, which does nothing
                // once isClosing is set.
                long currentTime = System.currentTimeMillis();
                long elapsedTime = currentTime - closeAnimationStartTime;
                float rawProgress = Math.min((float) elapsedTime / ANIMATION_DURATION, 1.0f);
                animationProgress = 1.0f - (float) Math.pow(rawProgress, 3);
                textAnimationProgress = 1.0f - (rawProgress * rawProgress);
                if (elapsedTime >= ANIMATION_DURATION) {
                    super.method_25419();
                    return;
                }
            }
        } else if (isClosing) {
            super.method_25419();
            return;
        }
        // Each option applies on its own, so the text can fade while the layout stays still, and
        // the other way round.
        if (!Config.isMenuAnimationEnabled()) animationProgress = 1.0f;
        if (!Config.isTextAnimationEnabled()) textAnimationProgress = 1.0f;
        int headX = centerX - skinSize / 2;
        int headY = centerY - skinSize / 2;
        // The head scales from its centre: at progress 0.5 it is 16 px, drawn 8 px inside the 32
        // px box. A failure while drawing is logged and the rest of the frame still draws.
        if (targetPlayer instanceof class_742 abstractPlayer) {
            try {
                int scaledSize = (int) (skinSize * animationProgress);
                int offsetX = (skinSize - scaledSize) / 2;
                int offsetY = (skinSize - scaledSize) / 2;
                class_7532.method_44445(context, SkinUtils.getPlayerSkinTexture(abstractPlayer), headX + offsetX, headY + offsetY, scaledSize, true, false, -1);
            } catch (Exception e) {
                LOGGER.warn("Failed to render skin texture: {}", e.getMessage());
            }
        }
        // The hover test uses the full 32 px box whatever the current scale, and is off while
        // closing.
        boolean isMouseOverSkin = !isClosing && mouseX >= headX && mouseX <= headX + skinSize &&
                mouseY >= headY && mouseY <= headY + skinSize;
        if (isMouseOverSkin) {
            int borderColor = 0xFFFFFFFF;
            // Four 1 px rectangles form a white frame just outside the head: top, bottom, left,
            // right.
            context.method_25294(headX - 1, headY - 1, headX + skinSize + 1, headY, borderColor);
            context.method_25294(headX - 1, headY + skinSize, headX + skinSize + 1, headY + skinSize + 1, borderColor);
            context.method_25294(headX - 1, headY - 1, headX, headY + skinSize + 1, borderColor);
            context.method_25294(headX + skinSize, headY - 1, headX + skinSize + 1, headY + skinSize + 1, borderColor);
            context.method_27534(field_22793, class_2561.method_43471("action.playerquickmenu.copyname"),
                    centerX, headY + skinSize + 4, 0xFFFFFFFF);
        }
        String playerName = targetPlayer.method_5477().getString();
        context.method_27534(field_22793, class_2561.method_43470(playerName), centerX, headY - 12, 0xFFFFFFFF);
        List<int[]> textPositions = new ArrayList<>();
        // Buttons get field_22763 false while the opening animation runs or the menu is closing.
        boolean isAnimating = (animationProgress < 1.0f) || isClosing;
        for (int i = 0; i < commandButtons.size(); i++) {
            class_4185 button = commandButtons.get(i);
            double baseAngle = buttonAngles.get(i);
            double rotationAngle;
            // The offset 2π(1 - progress) unwinds to zero while opening and grows while closing;
            // at progress 0.875 it is π/4, or 45°. Before the opening animation starts it stays 0.
            if (Config.isMenuAnimationEnabled()) {
                if (!isClosing) {
                    rotationAngle = (animationStartTime >= 0) ? 2 * Math.PI * (1.0f - animationProgress) : 0.0;
                    currentRotationAngles.set(i, rotationAngle);
                } else {
                    rotationAngle = 2 * Math.PI * (1.0f - animationProgress);
                    currentRotationAngles.set(i, rotationAngle);
                }
            } else {
                rotationAngle = 0.0;
                currentRotationAngles.set(i, 0.0);
            }
            double currentAngle = baseAngle + rotationAngle;
            int radiusToUse = (i == 0) ? firstButtonRadius : adjustedRadius;
            // The radius scales with progress, so buttons spiral in from the centre when opening
            // and back to it when closing.
            int animatedRadius = (int) (radiusToUse * animationProgress);
            int buttonX = centerX + (int) (animatedRadius * Math.cos(currentAngle)) - buttonWidth / 2;
            int buttonY = centerY + (int) (animatedRadius * Math.sin(currentAngle)) - buttonHeight / 2;
            // Stored before clamping; the button itself is then kept fully on screen.
            buttonPositions.set(i, new int[]{buttonX, buttonY});
            buttonX = Math.max(0, Math.min(buttonX, this.field_22789 - buttonWidth));
            buttonY = Math.max(0, Math.min(buttonY, this.field_22790 - buttonHeight));
            button.method_46421(buttonX);
            button.method_46419(buttonY);
            button.field_22763 = !isAnimating;
            // The hover test uses the clamped position set just above.
            if (Config.isCommandTypeTextVisible() && button.method_25405(mouseX, mouseY)) {
                String commandType = commandTypes.get(i);
                String typeDisplay = class_2561.method_43471("type.playerquickmenu." + commandType.toLowerCase()).getString();
                int textOffset = 5;
                // The label side comes from the resting angle, normalised to [0, 2π). Within
                // roughly 45° of straight up the label sits above, within roughly 45° of straight
                // down it sits below, and otherwise it goes right of the button. Slot 0 has sin -1
                // and cos 0, so its label goes above.
                double normalizedAngle = ((baseAngle % (2 * Math.PI)) + 2 * Math.PI) % (2 * Math.PI);
                double sinValue = Math.sin(normalizedAngle);
                double cosValue = Math.cos(normalizedAngle);
                boolean isAbove = sinValue < -0.7 && Math.abs(cosValue) < 0.7;
                boolean isBelow = sinValue > 0.7 && Math.abs(cosValue) < 0.7;
                int typeX, typeY;
                if (isAbove) {
                    typeX = button.method_46426() + (buttonWidth - field_22793.method_1727(typeDisplay)) / 2;
                    typeY = button.method_46427() - field_22793.field_2000 - textOffset;
                } else if (isBelow) {
                    typeX = button.method_46426() + (buttonWidth - field_22793.method_1727(typeDisplay)) / 2;
                    typeY = button.method_46427() + buttonHeight + textOffset;
                } else {
                    typeX = button.method_46426() + buttonWidth + textOffset;
                    typeY = button.method_46427() + (buttonHeight - field_22793.field_2000) / 2;
                }
                // Positions are collected here, with the button index as the third element, and
                // drawn after the loop.
                textPositions.add(new int[]{typeX, typeY, i});
            }
        }
        if (Config.isCommandTypeTextVisible()) {
            for (int[] pos : textPositions) {
                int typeX = pos[0];
                int typeY = pos[1];
                int index = pos[2];
                String commandType = commandTypes.get(index);
                String typeDisplay = class_2561.method_43471("type.playerquickmenu." + commandType.toLowerCase()).getString();
                // Alpha follows textAnimationProgress: 0.25 gives 63, which goes into the top byte
                // of both colours.
                int alpha = (int) (textAnimationProgress * 255);
                alpha = Math.max(0, Math.min(alpha, 255));
                int outlineColor = (alpha << 24) | 0x666666;
                int textColor = (alpha << 24) | 0xFFFFFF;
                // Four grey copies offset by one pixel form an outline; the white copy drawn last
                // sits on top of them.
                context.method_51433(field_22793, typeDisplay, typeX + 1, typeY, outlineColor, false);
                context.method_51433(field_22793, typeDisplay, typeX - 1, typeY, outlineColor, false);
                context.method_51433(field_22793, typeDisplay, typeX, typeY + 1, outlineColor, false);
                context.method_51433(field_22793, typeDisplay, typeX, typeY - 1, outlineColor, false);
                context.method_51433(field_22793, typeDisplay, typeX, typeY, textColor, false);
            }
        }
        // Inherited drawing comes after all the custom content.
        super.method_25394(context, mouseX, mouseY, delta);
    }

    @Override
    public void method_25420(class_332 context, int mouseX, int mouseY, float delta) {
        // Отключается для прозрачности
    }

    /**
     * Returns false while closing. A click inside the 32 px head box copies the target's name,
     * plays a sound, shows a notification and starts closing. Any other click goes to the first
     * button containing it, and false is returned if there is none.
     */
    @Override
    public boolean method_25402(class_11909 click, boolean doubled) {
        if (isClosing) {
            return false;
        }
        double mouseX = click.comp_4798();
        double mouseY = click.comp_4799();
        int centerX = this.field_22789 / 2;
        int centerY = this.field_22790 / 2;
        int headX = centerX - skinSize / 2;
        int headY = centerY - skinSize / 2;
        if (mouseX >= headX && mouseX <= headX + skinSize &&
                mouseY >= headY && mouseY <= headY + skinSize) {
            class_310 client = class_310.method_1551();
            client.field_1774.method_1455(targetPlayer.method_5477().getString());
            client.method_1483().method_4873(new class_1109(class_3417.field_15015.comp_349(), class_3419.field_15250,
                    0.5f, 1.0f, client.field_1687.field_9229, 0.0, 0.0, 0.0));
            NotificationManager.showNotification(class_2561.method_43471("notification.playerquickmenu.copyname"));
            LOGGER.info("Copied player name to clipboard: {}", targetPlayer.method_5477().getString());
            startClosing();
            return true;
        }
        for (class_4185 commandButton : commandButtons) {
            if (commandButton.method_25405(mouseX, mouseY)) {
                return commandButton.method_25402(click, doubled);
            }
        }
        return false;
    }

    /**
     * While closing every key returns false. Escape or the quick-menu binding starts closing; all
     * other keys, movement bindings included, return false.
     */
    @Override
    public boolean method_25404(class_11908 keyInput) {
        if (isClosing) {
            return false;
        }
        class_3675.class_306 key = class_3675.method_15985(keyInput);
        int keyCode = key.method_1444();
        if (keyCode == GLFW.GLFW_KEY_ESCAPE) {
            startClosing();
            return true;
        }
        class_304 quickMenuKey = PlayerQuickMenu.getQuickMenuKey();
        if (quickMenuKey.method_1417(keyInput)) {
            startClosing();
            return true;
        }
        if (isMovementKey(keyInput)) {
            return false;
        }
        return false;
    }

    /**
     * True when the key matches any of six bindings read from client.field_1690.
     */
    private boolean isMovementKey(class_11908 keyInput) {
        class_310 client = class_310.method_1551();
        class_315 options = client.field_1690;
        return options.field_1894.method_1417(keyInput) ||
                options.field_1881.method_1417(keyInput) ||
                options.field_1913.method_1417(keyInput) ||
                options.field_1849.method_1417(keyInput) ||
                options.field_1903.method_1417(keyInput) ||
                options.field_1832.method_1417(keyInput);
    }

    /**
     * This override and the next three return false for every input and never call the inherited
     * versions.
     */
    @Override
    public boolean method_16803(class_11908 keyInput) {
        return false;
    }

    @Override
    public boolean method_25406(class_11909 click) {
        return false;
    }

    @Override
    public boolean method_25403(class_11909 click, double deltaX, double deltaY) {
        return false;
    }

    @Override
    public boolean method_25401(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        return false;
    }

    @Override
    public boolean method_25421() {
        return false;
    }

    /**
     * Does its work only on the first call; later calls see isClosing and do nothing. It sets
     * PlayerQuickMenu's ignore ticks to 6. It then either calls the inherited method_25419 at
     * once, when both animations are off, or records closeAnimationStartTime so method_25394 can
     * finish the close.
     */
    private void startClosing() {
        if (!isClosing) {
            isClosing = true;
            PlayerQuickMenu.setIgnoreTicks(6);

            if (!Config.isMenuAnimationEnabled() && !Config.isTextAnimationEnabled()) {
                super.method_25419();
            } else {
                closeAnimationStartTime = System.currentTimeMillis();
            }
        }
    }

    /**
     * Each call passes the client to movementLockHandler and counts ignoreTicks down to zero.
     */
    @Override
    public void method_25393() {
        movementLockHandler.handleMovementLock(class_310.method_1551());
        if (ignoreTicks > 0) ignoreTicks--;
    }

    /**
     * Overridden so every close request, including the null-target case in method_25426, takes the
     * animated path. The inherited version is reached only from startClosing and method_25394.
     */
    @Override
    public void method_25419() {
        startClosing();
    }

    public boolean isClosing() {
        return isClosing;
    }

    /**
     * Returns the key name of the first binding that is marked isTarget, has a commandIndex inside
     * the target command list, and is bound to a command whose value equals this one; returns ""
     * when none match. Because matching is by value, commands with equal values show the same
     * badge.
     */
    private String getTargetBindingDisplayText(Config.Command command) {
        for (Config.MacroBinding binding : Config.getMacroBindings()) {
            if (binding.isTarget && binding.commandIndex < Config.getTargetCommands().size()) {
                Config.Command boundCommand = Config.getTargetCommands().get(binding.commandIndex);
                if (boundCommand.value.equals(command.value)) {
                    return getKeyName(binding.keyType, binding.keyCode);
                }
            }
        }
        return "";
    }

    /**
     * KEYSYM codes are named through class_3675.class_307.field_1668, MOUSE codes through
     * getMouseKeyName, and any other type yields "Unknown".
     */
    private String getKeyName(String keyType, int keyCode) {
        if ("KEYSYM".equals(keyType)) {
            return class_3675.class_307.field_1668.method_1447(keyCode).method_27445().getString();
        } else if ("MOUSE".equals(keyType)) {
            return getMouseKeyName(keyCode);
        }
        return "Unknown";
    }

    /**
     * Codes 0 to 2 have their own translation keys. Higher codes are shown one-based, so code 3 is
     * passed to "key.mouse.button" as 4.
     */
    private String getMouseKeyName(int mouseCode) {
        return switch (mouseCode) {
            case 0 -> class_2561.method_43471("key.mouse.left").getString();
            case 1 -> class_2561.method_43471("key.mouse.right").getString();
            case 2 -> class_2561.method_43471("key.mouse.middle").getString();
            default -> class_2561.method_43469("key.mouse.button", mouseCode + 1).getString();
        };
    }
}
