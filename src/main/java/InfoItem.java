/*
 * Shows a centred column of rows: layoutContent expands lines into rows, each Image as one row and
 * each String as the lines Label.wrap makes of it, and totals their heights; paintContent walks
 * the same rows down from y. rows is only set by layoutContent, so layout has to run before
 * painting.
 */
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Centred lines: an Image is drawn, a String is wrapped to the width.
 */
public class InfoItem extends CanvasItem {
    public Object[] lines;
    /** the images and wrapped text lines */
    private Vector rows;

    public InfoItem(String label, Object[] lines) {
        super(label, 0, 0, null);
        this.lines = lines;
    }

    public void layoutContent(int width, int availableWidth) {
        rows = new Vector();
        contentHeight = 0;
        for (int i = 0; i < lines.length; i++) {
            if (lines[i] instanceof Image) {
                rows.addElement(lines[i]);
                contentHeight += ((Image) lines[i]).getHeight();
            } else {
                // Any entry that is not an Image is cast to String, so other types throw here.
                Vector wrapped = Label.wrap((String) lines[i], font.font, width);
                for (int j = 0; j < wrapped.size(); j++) {
                    rows.addElement(wrapped.elementAt(j));
                }
                contentHeight += wrapped.size() * font.font.getHeight();
            }
        }
        contentWidth = width;
    }

    public void paintContent(int x, int y, int left, int right, Graphics g) {
        g.setFont(font.font);
        g.setColor(font.color);
        // contentWidth is the whole layout width, so this is its centre: x 10 and width 200 draw
        // every row centred on 110.
        x += contentWidth / 2;
        for (int i = 0; i < rows.size(); i++) {
            Object row = rows.elementAt(i);
            if (row instanceof Image) {
                g.drawImage((Image) row, x, y, Graphics.TOP | Graphics.HCENTER);
                y += ((Image) row).getHeight();
            } else {
                g.drawString((String) row, x, y, Graphics.TOP | Graphics.HCENTER);
                y += font.font.getHeight();
            }
        }
    }

    public String getDefaultTitle() {
        return "info";
    }
}
