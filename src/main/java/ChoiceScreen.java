/*
 * Keeps a list as a Screen whose items are Label entries: append hands each entry selectCommand
 * through setDefaultCommand, and the selected index is the position of the focused entry in items.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Image;

/**
 * List of focusable labels; the focused one is the selected entry.
 */
public class ChoiceScreen extends Screen {
    /** default command of each entry */
    public static Command selectCommand;

    public ChoiceScreen(String title, int type) {
        this(title, type, Style.CHOICE_STYLE);
    }

    public ChoiceScreen(String title, int type, ItemListener style) {
        super(title, style, false);
    }

    public int append(String text, Image image) {
        Label entry = new Label(null, text, style);
        entry.setDefaultCommand(selectCommand);
        items.add(entry);
        // The new entry is last, so its index is the size minus one; the first append returns 0.
        return items.size() - 1;
    }

    public void set(int index, String text, Image image) {
        ((Label) items.elementAt(index)).setText(text);
    }

    public int getSelectedIndex() {
        // With no entry focused this gives -1, as items holds no null.
        return items.indexOf(focused);
    }

    public void setSelected(int index, boolean selected) {
        // Only selecting moves the focus; Screen.focus also marks the item to be scrolled into
        // view on the next paint.
        if (selected) {
            focus((CanvasItem) items.elementAt(index));
        }
    }
}
