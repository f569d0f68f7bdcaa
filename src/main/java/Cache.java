import javax.microedition.lcdui.Image;

/**
 * Holds an image between paints; ScreenController.paint drops it.
 */
public class Cache {
    public static Image image;
}
