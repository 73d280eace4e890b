/*
 * A square button that captures one keyboard key or mouse button and hands it to a callback as the
 * new binding. Pressing the widget starts listening. A key press or mouse click while listening is
 * held in pendingKey and only committed when it is released. Committing clears listening, clears
 * the parent screen's changing-key flag, calls onKeyChanged and refreshes the label. Escape
 * commits at once with class_3675.field_16237 in place of the pressed key. The parent screen is
 * captured at construction and is only notified when it is a CommandManagerScreen or a
 * TargetSettingsScreen.
 */
package com.DalsaLin.PlayerQuick;

import java.util.function.BiConsumer;

import net.minecraft.class_11908;
import net.minecraft.class_11909;
import net.minecraft.class_2561;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_339;
import net.minecraft.class_3675;
import net.minecraft.class_437;
import net.minecraft.class_6382;

import org.lwjgl.glfw.GLFW;

/**
 * 按键绑定控件，直接处理进入/退出监听的行为。
 */
public class KeyBindingWidget extends class_339 {
    private final class_304 keyBinding;
    /**
     * The only way a chosen key leaves the widget; the widget itself never modifies keyBinding.
     */
    private final BiConsumer<class_304, class_3675.class_306> onKeyChanged;
    private boolean isListening = false;  // 是否正在监听按键
    private final class_437 parent;

    public boolean isListening() {
        return isListening;
    }
    /**
     * Non-null only between a captured press and its release; the release handlers act only while
     * it is set.
     */
    private class_3675.class_306 pendingKey = null;  // 待处理的按键
    
    public KeyBindingWidget(int x, int y, int width, int height, class_304 keyBinding, class_2561 message, 
                           BiConsumer<class_304, class_3675.class_306> onKeyChanged) {
        super(x, y, width, height, message);
        this.keyBinding = keyBinding;
        this.onKeyChanged = onKeyChanged;
        // Read once from class_310.method_1551().field_1755 and never refreshed.
        this.parent = class_310.method_1551().field_1755;
        
        // Overwrites the message passed to super, so the label starts as the binding's current
        // text.
        updateMessage();
    }
    

    
    public void updateMessage() {
        if (isListening) {
            method_25355(class_2561.method_43471("key.playerquickmenu.presskey"));
        } else {
            // Read after onKeyChanged has run in the commit paths, so the label shows whatever the
            // callback stored in keyBinding.
            String keyText = keyBinding.method_16007().getString();
            method_25355(class_2561.method_43470(keyText));
        }
    }
    
    public void onPress() {
        // A second press while already listening does nothing, so the parent's flag is only set
        // once.
        if (!isListening) {
            isListening = true;
            // 通知父界面正在修改按键
            if (parent instanceof CommandManagerScreen screen) {
                screen.setChangingKeyBinding(true);
            } else if (parent instanceof TargetSettingsScreen screen) {
                screen.setChangingKeyBinding(true);
            }
            updateMessage();
        }
    }
    
    @Override
    public boolean method_25404(class_11908 keyInput) {
        if (isListening) {
            // 将按键输入转换为按键
            class_3675.class_306 key = class_3675.method_15985(keyInput);
            
            int keyCode = key.method_1444();
            
            // Escape does not wait for release and sets no pendingKey, so the release handlers do
            // nothing afterwards.
            if (keyCode == GLFW.GLFW_KEY_ESCAPE) {
                // ESC键取消设置
                key = class_3675.field_16237;
                isListening = false;
                
                // 清除父界面的修改按键标志
                if (parent instanceof CommandManagerScreen screen) {
                    screen.setChangingKeyBinding(false);
                } else if (parent instanceof TargetSettingsScreen screen) {
                    screen.setChangingKeyBinding(false);
                }
                
                onKeyChanged.accept(keyBinding, key);  // 传递unbound键
                updateMessage();
            } else {
                // 存储待处理的按键，等待释放
                pendingKey = key;
            }
            // Every key is consumed while listening, so it cannot reach other handlers.
            return true;
        }
        return false;
    }
    
    @Override
    public boolean method_16803(class_11908 keyInput) {
        // 在键盘释放事件中处理pendingKey
        if (pendingKey != null) {
            // Checks only that pendingKey is non-null, so a keyboard release also commits a button
            // stored by a mouse click.
            isListening = false;
            
            // 清除父界面的修改按键标志
            if (parent instanceof CommandManagerScreen screen) {
                screen.setChangingKeyBinding(false);
            } else if (parent instanceof TargetSettingsScreen screen) {
                screen.setChangingKeyBinding(false);
            }
            
            onKeyChanged.accept(keyBinding, pendingKey);
            updateMessage();
            pendingKey = null;
            return true;
        }
        return false;
    }
    
    @Override
    public boolean method_25402(class_11909 click, boolean doubled) {
        double mouseX = click.comp_4798();
        double mouseY = click.comp_4799();
        int button = click.method_74245();
        
        // While listening, a click anywhere is captured, with no bounds check, and the button
        // number is turned into a key through class_3675.class_307.field_1672.method_1447.
        if (isListening) {
            // 处理鼠标按键，直接存储待处理的按键
            class_3675.class_306 key = class_3675.class_307.field_1672.method_1447(button);
            pendingKey = key;
            return true; // 消费事件，不传递
        }
        
        // 检查是否点击了控件
        if (method_25405(mouseX, mouseY)) {
            onPress();
            return true;
        }
        
        return false;
    }
    
    @Override
    public boolean method_25406(class_11909 click) {
        // 在鼠标释放事件中处理pendingKey
        if (pendingKey != null && pendingKey.method_1442() == class_3675.class_307.field_1672) {
            // Commits only keys of the field_1672 kind created in method_25402, so a pending
            // keyboard key waits for its own key release.
            isListening = false;
            
            // 清除父界面的修改按键标志
            if (parent instanceof CommandManagerScreen screen) {
                screen.setChangingKeyBinding(false);
            } else if (parent instanceof TargetSettingsScreen screen) {
                screen.setChangingKeyBinding(false);
            }
            
            onKeyChanged.accept(keyBinding, pendingKey);
            updateMessage();
            pendingKey = null;
            return true;
        }
        return false;
    }
    
    @Override
    protected void method_48579(class_332 context, int mouseX, int mouseY, float delta) {
        // 选择按钮背景颜色
        int backgroundColor;
        // Colours are ARGB with full alpha. Hovering lightens the idle background to 0xFF404040,
        // but the listening state ignores hover.
        if (isListening) {
            // 监听状态：纯黑色背景
            backgroundColor = 0xFF000000;
        } else {
            // 正常状态：纯黑色背景，悬浮时稍亮
            backgroundColor = this.method_49606() ? 0xFF404040 : 0xFF000000;
        }
        
        // 绘制背景
        context.method_25294(this.method_46426(), this.method_46427(), 
                     this.method_46426() + this.field_22758, this.method_46427() + this.field_22759, 
                     backgroundColor);
        
        // 绘制边框
        int borderColor = 0xFFFFFFFF; // 白色边框
        // Four one-pixel strips are drawn over the background's edges to form the border.
        context.method_25294(this.method_46426(), this.method_46427(), this.method_46426() + this.field_22758, this.method_46427() + 1, borderColor); // 上边框
        context.method_25294(this.method_46426(), this.method_46427() + this.field_22759 - 1, this.method_46426() + this.field_22758, this.method_46427() + this.field_22759, borderColor); // 下边框
        context.method_25294(this.method_46426(), this.method_46427(), this.method_46426() + 1, this.method_46427() + this.field_22759, borderColor); // 左边框
        context.method_25294(this.method_46426() + this.field_22758 - 1, this.method_46427(), this.method_46426() + this.field_22758, this.method_46427() + this.field_22759, borderColor); // 右边框
        
        // 绘制文字
        class_2561 buttonText = this.method_25369();
        // Centres the text using its measured width. Example: width 100 and text width 40 give an
        // x offset of 30.
        int textX = this.method_46426() + (this.field_22758 - class_310.method_1551().field_1772.method_27525(buttonText)) / 2;
        // Example: height 20 gives (20 - 8) / 2 = 6 pixels from the top.
        int textY = this.method_46427() + (this.field_22759 - 8) / 2;
        // Yellow text marks the listening state, matching the prompt label set in updateMessage.
        int textColor = isListening ? 0xFFFFFF00 : 0xFFFFFFFF; // 监听状态黄色，正常状态白色
        context.method_51439(class_310.method_1551().field_1772, buttonText, textX, textY, textColor, false);
    }
    
    @Override
    protected void method_47399(class_6382 builder) {
        this.method_37021(builder);
    }
}
