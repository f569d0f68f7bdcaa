import javax.microedition.lcdui.Font;

/**
 * The named styles of the form toolkit.
 */
public class Style {
    public static final ItemListener defaultFont = new ItemListener("font", 0, 0, Font.getDefaultFont(), 0x000000, -1);
    /** keeps the flags an item was made with */
    public static final ItemListener empty = new ItemListener("empty", 0, 0, null, 0, -1);
    public static final ItemListener title = new ItemListener("title", 0x800, 2, Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_MEDIUM), 0x000000, -1);
    public static final ItemListener body = new ItemListener("body", 0x800, 2, Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_MEDIUM), 0x000000, -1);
    public static final ItemListener smallText = new ItemListener("small", 0x800, 2, Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL), 0x404040, -1);
    public static final ItemListener CHOICE_STYLE = new ItemListener("choice", 0x800, 4, body.font, 0x000000, -1);
    public static final ItemListener FORM_STYLE = body;
    public static final ItemListener TEXT_STYLE = new ItemListener("text", 0x803, 2, body.font, 0x000000, -1);
    /** the focused item */
    public static final ItemListener focus = new ItemListener("focus", 0x800, 4, title.font, 0xFFFFFF, 0x2050A0);

    /** the screen being shown */
    public static Screen currentScreen;

    /**
     * Style of an item made without one: its screen's style, else body.
     */
    public static ItemListener forItem(CanvasItem item) {
        Screen s = item.getScreen();
        if (s != null && s.style != null) {
            return s.style;
        }
        return body;
    }
}
