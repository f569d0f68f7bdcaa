import javax.microedition.lcdui.Graphics;

/**
 * Drawing beside an item's content, taken from its style.
 */
public abstract class Graphic {
    public int width;

    public abstract void paint(int x, int y, int w, int h, Graphics g);
}
