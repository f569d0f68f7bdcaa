/*
 * Draws a bar 10 pixels high across the full layout width, filled from the left in proportion to
 * value over max, with an outline; setValue stores the value and calls invalidate.
 */
import javax.microedition.lcdui.Graphics;

/**
 * Progress bar: value drawn against max.
 */
public class TextField extends CanvasItem {
    public boolean interactive;
    public int max;
    public int value;

    public TextField(String label, boolean interactive, int max, int value) {
        super(label, 0, 0, null);
        this.interactive = interactive;
        this.max = max;
        this.value = value;
    }

    public void setValue(int value) {
        this.value = value;
        invalidate();
    }

    public void layoutContent(int width, int availableWidth) {
        contentWidth = width;
        contentHeight = 10;
    }

    public void paintContent(int x, int y, int left, int right, Graphics g) {
        g.setColor(0x2050A0);
        // The value is capped at max: width 100, max 4 and value 3 fill 75 pixels, value 6 fills
        // all 100.
        g.fillRect(x, y, contentWidth * Math.min(value, max) / max, contentHeight);
        g.setColor(0x000000);
        g.drawRect(x, y, contentWidth - 1, contentHeight - 1);
    }

    public String getDefaultTitle() {
        return "gauge";
    }
}
