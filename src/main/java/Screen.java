import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Canvas form of CanvasItems under a title, with its commands on the soft keys. It is never shown
 * itself: the AlertScreen paints it and hands it the keys.
 */
public class Screen extends Canvas implements Container {
    public CommandSet items = new CommandSet();
    /** set to -1 when a command happens */
    public int idleTime;
    /** pixels scrolled down; Integer.MIN_VALUE starts over at the top */
    public int scrollPos = Integer.MIN_VALUE;
    /** FIRE with no focused item fires the right soft key's command */
    public boolean dismissable;
    /** style of the items made without one */
    public ItemListener style;
    public String title;
    /** the screen's commands, then those of the focused item */
    public CommandSet commands = new CommandSet();
    public CommandListener listener;
    public CanvasItem focused;
    private ItemListener focusedStyle;
    /** scroll the focused item into view on the next paint */
    private boolean reveal;
    private int viewHeight;

    /**
     * @param form true for a form of items, false for a list of choices
     */
    public Screen(String title, ItemListener style, boolean form) {
        this.title = title;
        this.style = style;
    }

    public void addCommand(Command c) {
        if (!commands.contains(c)) {
            commands.add(c);
        }
    }

    public void setCommandListener(CommandListener l) {
        listener = l;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void commandAction(Command c, CanvasItem item) {
        if (listener != null) {
            listener.commandAction(c, this);
        }
    }

    public void addItemCommands(CanvasItem item) {
        for (int i = 0; i < item.commands.count(); i++) {
            addCommand((Command) item.commands.elementAt(i));
        }
    }

    public void removeItemCommands(CanvasItem item) {
        for (int i = 0; i < item.commands.count(); i++) {
            commands.remove(item.commands.elementAt(i));
        }
    }

    /**
     * Joins the items to this screen and focuses the first focusable one if none has the focus.
     * @return true if an item has the focus
     */
    public boolean prepare() {
        for (int i = 0; i < items.size(); i++) {
            CanvasItem item = (CanvasItem) items.elementAt(i);
            item.screen = this;
            item.setContainer(this);
            if (focused == null && item.isFocusable()) {
                focus(item);
            }
        }
        return focused != null;
    }

    public void showNotify() {
        Style.currentScreen = this;
        prepare();
    }

    public void focus(CanvasItem item) {
        if (focused != null) {
            focused.setStyle(focusedStyle);
        }
        focused = item;
        item.screen = this;
        item.setContainer(this);
        focusedStyle = item.swapStyle(Style.focus);
        reveal = true;
    }

    /**
     * The command of a soft key: the left one is the BACK-type command, the right one the other.
     */
    public Command softCommand(boolean left) {
        for (int i = 0; i < commands.count(); i++) {
            Command c = (Command) commands.elementAt(i);
            if ((c.getCommandType() == Command.BACK) == left) {
                return c;
            }
        }
        return null;
    }

    /**
     * Soft keys fire their commands, the focused item takes what it handles, and
     * up or down move the focus or, with no focusable item that way, scroll.
     */
    public void handleKey(int keyCode, int gameAction) {
        if (keyCode == Main.softKeyLeft || keyCode == Main.softKeyRight) {
            Command c = softCommand(keyCode == Main.softKeyLeft);
            if (c != null) {
                commandAction(c, focused);
            }
        } else if (focused != null && focused.handleKey(keyCode, gameAction)) {
            return;
        } else if (gameAction == FIRE && dismissable && softCommand(false) != null) {
            commandAction(softCommand(false), null);
        } else if (gameAction == UP || gameAction == DOWN) {
            int step = gameAction == UP ? -1 : 1;
            for (int i = items.indexOf(focused) + step; i >= 0 && i < items.size(); i += step) {
                CanvasItem item = (CanvasItem) items.elementAt(i);
                if (item.isFocusable()) {
                    focus(item);
                    return;
                }
            }
            scrollPos += step * viewHeight / 3;
        }
    }

    /**
     * Paints the title band across the top.
     * @return the band's height, 0 without a title
     */
    public static int paintTitle(String title, Graphics g) {
        if (title == null || title.length() == 0) {
            return 0;
        }
        Font f = Style.title.font;
        g.setColor(Style.focus.background);
        g.fillRect(0, 0, Main.screenWidth, f.getHeight() + 4);
        g.setColor(0xFFFFFF);
        g.setFont(f);
        g.drawString(title, Main.screenWidth / 2, 2, Graphics.TOP | Graphics.HCENTER);
        return f.getHeight() + 4;
    }

    /**
     * Paints the soft key labels across the bottom.
     * @return the top of the bar
     */
    public static int paintSoftKeys(String left, String right, Graphics g) {
        Font f = Style.title.font;
        int top = Main.screenHeight - f.getHeight() - 4;
        g.setColor(0xD0D0D0);
        g.fillRect(0, top, Main.screenWidth, Main.screenHeight - top);
        g.setColor(0x000000);
        g.setFont(f);
        if (left != null) {
            g.drawString(left, 2, top + 2, Graphics.TOP | Graphics.LEFT);
        }
        if (right != null) {
            g.drawString(right, Main.screenWidth - 2, top + 2, Graphics.TOP | Graphics.RIGHT);
        }
        return top;
    }

    public void paint(Graphics g) {
        int w = Main.screenWidth;
        g.setClip(0, 0, w, Main.screenHeight);
        g.setColor(0xFFFFFF);
        g.fillRect(0, 0, w, Main.screenHeight);
        int top = paintTitle(title, g);
        Command left = softCommand(true);
        Command right = softCommand(false);
        int bottom = paintSoftKeys(left == null ? null : left.getLabel(), right == null ? null : right.getLabel(), g);
        viewHeight = bottom - top;

        int contentHeight = 0;
        int focusTop = 0;
        int focusBottom = 0;
        for (int i = 0; i < items.size(); i++) {
            CanvasItem item = (CanvasItem) items.elementAt(i);
            if (item == focused) {
                focusTop = contentHeight;
                focusBottom = contentHeight + item.getMeasuredHeight(w, w);
            }
            contentHeight += item.getMeasuredHeight(w, w);
        }
        if (scrollPos == Integer.MIN_VALUE) {
            scrollPos = 0;
        }
        if (reveal && focusBottom > scrollPos + viewHeight) {
            scrollPos = focusBottom - viewHeight;
        }
        if (reveal && focusTop < scrollPos) {
            scrollPos = focusTop;
        }
        reveal = false;
        scrollPos = Math.max(0, Math.min(scrollPos, contentHeight - viewHeight));

        g.setClip(0, top, w, viewHeight);
        int y = top - scrollPos;
        for (int i = 0; i < items.size(); i++) {
            CanvasItem item = (CanvasItem) items.elementAt(i);
            int h = item.getMeasuredHeight(w, w);
            if (item.style != null && item.style.background >= 0) {
                g.setColor(item.style.background);
                g.fillRect(0, y, w, h);
            }
            item.paint(0, y, 0, w, g);
            y += h;
        }
        g.setClip(0, 0, w, Main.screenHeight);
    }
}
