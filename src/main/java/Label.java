/*
 * Wraps text into lines on each layout, measures the widest line and the line count, and paints
 * the lines left-aligned one font height apart; setText only stores the text and clears
 * layoutValid, so the old lines stay until layoutContent runs again.
 */
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Text wrapped to the width in its font. A label with a default command can take the focus.
 */
public class Label extends CanvasItem {
    public String text;
    private Vector lines;

    public Label(String label, String text) {
        this(label, text, null);
    }

    public Label(String label, String text, ItemListener style) {
        super(label, 0, 0, style);
        this.text = text;
    }

    public void setText(String text) {
        this.text = text;
        layoutValid = false;
    }

    public String getText() {
        return text;
    }

    /**
     * Splits text into lines no wider than width, at spaces where it can; '\n' always breaks.
     * Empty text is one empty line.
     */
    public static Vector wrap(String text, Font f, int width) {
        Vector lines = new Vector();
        int start = 0;
        // Each pass takes one newline-separated segment; the do loop runs at least once, so an
        // empty segment, as after a trailing '\n', still adds an empty line.
        while (true) {
            int newline = text.indexOf('\n', start);
            int end = newline < 0 ? text.length() : newline;
            do {
                int e = end;
                // Moves the cut back to the last space after start, or by one character when there
                // is none; it never goes below one character, so a word wider than width gets a
                // line of its own and the loop still moves on. Example: "ab cd" too wide with "ab"
                // fitting cuts at the space, giving "ab" and then "cd".
                while (e > start + 1 && f.substringWidth(text, start, e - start) > width) {
                    int space = text.lastIndexOf(' ', e - 1);
                    e = space > start ? space : e - 1;
                }
                lines.addElement(text.substring(start, e));
                start = e;
                // Spaces at the cut are dropped so the next line does not begin with them.
                while (start < end && text.charAt(start) == ' ') {
                    start++;
                }
            } while (start < end);
            if (newline < 0) {
                return lines;
            }
            start = newline + 1;
        }
    }

    public void layoutContent(int width, int availableWidth) {
        lines = wrap(text, font.font, width);
        contentWidth = 0;
        for (int i = 0; i < lines.size(); i++) {
            contentWidth = Math.max(contentWidth, font.font.stringWidth((String) lines.elementAt(i)));
        }
        contentHeight = lines.size() * font.font.getHeight();
    }

    public void paintContent(int x, int y, int left, int right, Graphics g) {
        g.setFont(font.font);
        g.setColor(font.color);
        for (int i = 0; i < lines.size(); i++) {
            g.drawString((String) lines.elementAt(i), x, y + i * font.font.getHeight(), Graphics.TOP | Graphics.LEFT);
        }
    }

    public String getDefaultTitle() {
        return "label";
    }

    /**
     * Plain text labels have no default command, so Screen's up and down keys pass over them.
     */
    public boolean isFocusable() {
        return defaultCommand != null;
    }
}
