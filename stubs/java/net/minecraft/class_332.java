// Stand-in for the game: the draw context, drawing into an image of the GUI's size.
package net.minecraft;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.util.List;

public class class_332 {
    private final Graphics2D graphics;

    public class_332(BufferedImage image) {
        graphics = image.createGraphics();
        graphics.setComposite(AlphaComposite.SrcOver);
        graphics.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
        graphics.setFont(class_327.FONT);
    }

    public void method_25294(int x1, int y1, int x2, int y2, int color) {
        graphics.setColor(new Color(color, true));
        graphics.fillRect(Math.min(x1, x2), Math.min(y1, y2), Math.abs(x2 - x1), Math.abs(y2 - y1));
    }

    /**
     * The '§' codes are dropped, not applied as colours and styles as the game does, and a desktop
     * sans-serif font stands in for the game's font.
     */
    public void method_51433(class_327 renderer, String text, int x, int y, int color, boolean shadow) {
        String visible = class_327.visible(text);
        int baseline = y + graphics.getFontMetrics().getAscent() - 1;
        if (shadow) {
            graphics.setColor(new Color((color & 0xFF000000) | ((color & 0xFCFCFC) >> 2), true));
            graphics.drawString(visible, x + 1, baseline + 1);
        }
        graphics.setColor(new Color(color, true));
        graphics.drawString(visible, x, baseline);
    }

    public void method_51439(class_327 renderer, class_2561 text, int x, int y, int color, boolean shadow) {
        method_51433(renderer, text.getString(), x, y, styled(text, color), shadow);
    }

    public void method_27534(class_327 renderer, class_2561 text, int centerX, int y, int color) {
        method_51439(renderer, text, centerX - renderer.method_27525(text) / 2, y, color, true);
    }

    private class_327 tooltipRenderer;
    private List<class_2561> tooltipLines;
    private int tooltipX;
    private int tooltipY;

    /** Keeps the frame's tooltip; the client draws it once the whole screen is drawn. */
    public void method_51434(class_327 renderer, List<class_2561> lines, int x, int y) {
        tooltipRenderer = renderer;
        tooltipLines = lines;
        tooltipX = x;
        tooltipY = y;
    }

    /** The kept tooltip, one line of text a row, right of and below the mouse, moved to stay inside the window. */
    public void drawTooltip(int screenWidth, int screenHeight) {
        if (tooltipLines == null || tooltipLines.isEmpty()) {
            return;
        }
        int width = 0;
        for (class_2561 line : tooltipLines) {
            width = Math.max(width, tooltipRenderer.method_27525(line));
        }
        int height = tooltipLines.size() * 10 - 2;
        int left = tooltipX + 12;
        if (left + width + 4 > screenWidth) {
            left = Math.max(tooltipX - 12 - width, 4);
        }
        int top = Math.min(tooltipY - 12, screenHeight - height - 4);
        method_25294(left - 3, top - 3, left + width + 3, top + height + 3, 0xF0100010);
        for (int i = 0; i < tooltipLines.size(); i++) {
            method_51439(tooltipRenderer, tooltipLines.get(i), left, top + i * 10, 0xFFFFFFFF, true);
        }
        tooltipLines = null;
    }

    private static int styled(class_2561 text, int color) {
        return text.formatting != null && text.formatting.color != null ? (color & 0xFF000000) | text.formatting.color : color;
    }
}
