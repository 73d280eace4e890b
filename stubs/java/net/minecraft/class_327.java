// Stand-in for the game: the text renderer; measures with the font class_332 draws with.
package net.minecraft;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;

public class class_327 {
    /**
     * Widths come from this AWT font, so they differ from those of the game's own font.
     */
    static final Font FONT = new Font(Font.SANS_SERIF, Font.PLAIN, 9);

    public final int field_2000 = 9;
    private final FontMetrics metrics;

    public class_327() {
        Graphics2D g = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB).createGraphics();
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
        metrics = g.getFontMetrics(FONT);
        g.dispose();
    }

    /** The text as drawn: '§' and the code after it are not printed. */
    static String visible(String text) {
        return text.replaceAll("§.?", "");
    }

    public int method_1727(String text) {
        return metrics.stringWidth(visible(text));
    }

    public int method_27525(class_2561 text) {
        return method_1727(text.getString());
    }

    public String method_27523(String text, int width) {
        int end = 0;
        while (end < text.length() && method_1727(text.substring(0, end + 1)) <= width) {
            end++;
        }
        return text.substring(0, end);
    }
}
