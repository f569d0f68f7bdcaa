import javax.microedition.lcdui.Font;

/**
 * Style record of the form toolkit: layout flags, icon, overlay, paddings and borders. A record
 * with a font is its own font style (attribute 3).
 */
public class ItemListener {
    public String name;
    /** 3 centred, 2 right-aligned, 0x800 full width */
    public int flags;
    public Graphic icon;
    public Badge overlay;
    public int paddingLeft, paddingTop, paddingRight, paddingBottom;
    public int outerLeft, outerTop, innerLeft, innerTop, innerRight, innerBottom;
    public Font font;
    public int color;
    /** fill behind the item, -1 for none */
    public int background;

    public ItemListener(String name, int flags, int padding, Font font, int color, int background) {
        this.name = name;
        this.flags = flags;
        paddingLeft = paddingTop = paddingRight = paddingBottom = padding;
        this.font = font;
        this.color = color;
        this.background = background;
    }

    public Object getAttribute(int attribute) {
        if (attribute == 3 && font != null) {
            return this;
        }
        return null;
    }
}
