/*
 * Draws its image at its own size, top-left at x and y; width is read from the image once.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Graphic that draws an image.
 */
public class ImageIcon extends Graphic {
    public Image image;

    public ImageIcon(Image image) {
        this.image = image;
        width = image.getWidth();
    }

    public void paint(int x, int y, int w, int h, Graphics g) {
        g.drawImage(image, x, y, Graphics.TOP | Graphics.LEFT);
    }
}
