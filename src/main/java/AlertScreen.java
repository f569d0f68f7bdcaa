import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * The one full-screen canvas that is shown. Mode 4 paints the ScreenController (intro, then
 * game), mode 5 its code dialog, mode 7 a Screen; each gets the keys.
 */
public class AlertScreen extends Canvas {
    public byte mode = 4;
    public Screen screen;

    public AlertScreen() {
        setFullScreenMode(true);
    }

    public void setMode(byte mode) {
        this.mode = mode;
    }

    protected void paint(Graphics g) {
        if (mode == 4) {
            Main.instance.game.paint(g);
        } else if (mode == 5) {
            Main.instance.game.dialog.paint(g);
        } else {
            screen.paint(g);
        }
    }

    protected void keyPressed(int keyCode) {
        if (mode == 4) {
            Main.instance.game.handleKey(keyCode, this);
        } else if (mode == 5) {
            Main.instance.game.dialog.keyPressed(keyCode, getGameAction(keyCode));
        } else {
            screen.handleKey(keyCode, getGameAction(keyCode));
        }
        repaint();
    }

    protected void keyReleased(int keyCode) {
        if (mode == 4) {
            Main.instance.game.forwardKey(keyCode, this);
        }
    }
}
