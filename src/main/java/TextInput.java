/*
 * Edits a string of digits: number keys append, the clear key deletes the last digit, and any
 * other key goes to CanvasItem.handleKey. It is always focusable, so Screen can move the focus to
 * it and hand it keys.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * Input of digits: the number keys type, the clear key deletes the last one.
 */
public class TextInput extends CanvasItem {
    public StringBuffer content;
    public int maxSize;
    public int constraints;

    public TextInput(String label, String text, int maxSize, int constraints, ItemListener style) {
        super(label, 0, 0, style);
        content = new StringBuffer(text);
        this.maxSize = maxSize;
        this.constraints = constraints;
    }

    public String getContent() {
        return content.toString();
    }

    public boolean isFocusable() {
        return true;
    }

    public boolean handleKey(int keyCode, int gameAction) {
        if (keyCode >= Canvas.KEY_NUM0 && keyCode <= Canvas.KEY_NUM9) {
            if (content.length() < maxSize) {
                // In MIDP the number key codes equal the characters '0' to '9', so the cast stores
                // the digit; keys past maxSize are ignored.
                content.append((char) keyCode);
            }
        } else if (keyCode == Main.clearKey && content.length() > 0) {
            content.setLength(content.length() - 1);
        } else {
            return super.handleKey(keyCode, gameAction);
        }
        // True tells Screen.handleKey the key was used, so it neither moves the focus nor scrolls.
        return true;
    }

    public void layoutContent(int width, int availableWidth) {
        contentWidth = width;
        contentHeight = font.font.getHeight() + 4;
    }

    public void paintContent(int x, int y, int left, int right, Graphics g) {
        g.setColor(0xFFFFFF);
        g.fillRect(x, y, contentWidth - 1, contentHeight - 1);
        g.setColor(0x000000);
        g.drawRect(x, y, contentWidth - 1, contentHeight - 1);
        g.setFont(font.font);
        g.drawString(content.toString() + "|", x + 2, y + 2, Graphics.TOP | Graphics.LEFT);
    }

    public String getDefaultTitle() {
        return "input";
    }
}
