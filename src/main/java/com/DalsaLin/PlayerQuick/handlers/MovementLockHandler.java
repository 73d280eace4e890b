/*
 * Keeps eight key bindings usable while a QuickInteractionMenu screen is open by polling GLFW
 * directly. Each handleMovementLock call either copies each binding's physical key or mouse state
 * onto it, or forces all eight released. updateKeyState reads a binding's private boundKey by
 * reflection before querying GLFW with the window handle. lastScreen stores the screen seen on the
 * latest call.
 */
package com.DalsaLin.PlayerQuick.handlers;

import com.DalsaLin.PlayerQuick.Config;
import com.DalsaLin.PlayerQuick.QuickInteractionMenu;

import java.lang.reflect.Field;

import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_315;
import net.minecraft.class_3675;
import net.minecraft.class_437;

import org.lwjgl.glfw.GLFW;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MovementLockHandler {
    
    private static final Logger LOGGER = LoggerFactory.getLogger(MovementLockHandler.class);
    
    private class_437 lastScreen = null;
    
    public void handleMovementLock(class_310 client) {
        // Returning here leaves every binding untouched, and lastScreen is not updated.
        if (client == null || client.field_1690 == null || client.field_1724 == null) {
            return;
        }
        
        class_315 options = client.field_1690;
        boolean isQuickInteractionMenu = client.field_1755 instanceof QuickInteractionMenu;
        boolean isWindowFocused = client.method_1569();
        boolean isMovementEnabled = Config.isMovementInMenuEnabled();
        
        class_304 forwardKey = options.field_1894;
        class_304 leftKey = options.field_1913;
        class_304 backKey = options.field_1881;
        class_304 rightKey = options.field_1849;
        
        if ("ARROWS".equals(Config.getMovementControlType())) {
            
        }
        
        // All three must hold; losing window focus alone sends control to the release branch.
        if (isQuickInteractionMenu && isWindowFocused && isMovementEnabled) {
            updateKeyState(client, forwardKey);
            updateKeyState(client, leftKey);
            updateKeyState(client, backKey);
            updateKeyState(client, rightKey);
            updateKeyState(client, options.field_1903);
            updateKeyState(client, options.field_1832);
            updateKeyState(client, options.field_1867);
            updatePerspectiveKey(client, options.field_1824);
        } else {
            // Runs on every call where any condition fails, so a pressed state copied while in the
            // menu does not persist afterwards.
            forwardKey.method_23481(false);
            leftKey.method_23481(false);
            backKey.method_23481(false);
            rightKey.method_23481(false);
            options.field_1903.method_23481(false);
            options.field_1832.method_23481(false);
            options.field_1867.method_23481(false);
            options.field_1824.method_23481(false);
        }
        
        lastScreen = client.field_1755;
    }
    
    public void updateKeyState(class_310 client, class_304 keyBinding) {
        class_3675.class_306 boundKey = null;
        
        // The bound key is private, so it is read via reflection
        try {
            // The field is looked up by name on each call; if it is absent or inaccessible, the
            // exception is logged and the binding keeps its previous state.
            Field field = class_304.class.getDeclaredField("boundKey");
            field.setAccessible(true);
            boundKey = (class_3675.class_306) field.get(keyBinding);
        } catch (Exception e) {
            LOGGER.warn("Failed to read the bound key of {}: {}", keyBinding.method_1428(), e.getMessage());
            return;
        }
        
        // A null bound key also leaves the binding's state unchanged.
        if (boundKey == null) return;
        
        boolean isPressed = false;
        
        // Only keyboard and mouse key types are polled; any other type leaves isPressed false,
        // which releases the binding.
        if (boundKey.method_1442() == class_3675.class_307.field_1668) {
            isPressed = GLFW.glfwGetKey(client.method_22683().method_4490(), boundKey.method_1444()) == GLFW.GLFW_PRESS;
        } else if (boundKey.method_1442() == class_3675.class_307.field_1672) {
            isPressed = GLFW.glfwGetMouseButton(client.method_22683().method_4490(), boundKey.method_1444()) == GLFW.GLFW_PRESS;
        }
        
        keyBinding.method_23481(isPressed);
    }
    
    public void updatePerspectiveKey(class_310 client, class_304 perspectiveKey) {
        // Uses the same reflective read and GLFW polling as the other bindings.
        updateKeyState(client, perspectiveKey);
    }
}
