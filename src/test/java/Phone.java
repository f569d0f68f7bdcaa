import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Test helper: runs the MIDlet in MicroEmulator's headless mode, presses its keys and reads what
 * the AlertScreen shows. Each phone id has its own record stores, kept across restarts.
 */
public class Phone {
    public static final int LEFT = -6, RIGHT = -7, UP = -1, DOWN = -2, FIRE = -5, CLEAR = -8;
    private static int phones;
    private static ByteArrayOutputStream out;
    public final String id = "phone" + (++phones) + "-" + System.nanoTime();

    /** Starts the MIDlet from the JAD's properties and waits until the intro has ended. */
    public Phone start() throws Exception {
        Main.instance = null;
        if (out == null) {
            out = new ByteArrayOutputStream();
            System.setOut(new PrintStream(new Tee(System.out, out), true));
        }
        Headless.main(new String[] {"--id", id, "--rms", "file", "--appclassloader", "system", "Main", "--propertiesjad", "target/four-slots.jad"});
        long end = System.currentTimeMillis() + 20000;
        while (Main.instance == null || Main.instance.alertScreen.mode != 7) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("the intro did not end");
            }
            if (Main.instance != null && Main.instance.alertScreen.mode == 4) {
                keys(Canvas_KEY_POUND);
            }
            Thread.sleep(50);
        }
        return this;
    }

    private static final int Canvas_KEY_POUND = 35;

    /** Presses and releases each key, then waits until the MIDlet has handled them. */
    public Phone keys(int... codes) throws Exception {
        for (int code : codes) {
            hold(code, 0);
        }
        return this;
    }

    /** Types the digits of text on the number keys. */
    public Phone type(String text) throws Exception {
        for (int i = 0; i < text.length(); i++) {
            keys(text.charAt(i));
        }
        return this;
    }

    /** Presses a key, holds it for ms milliseconds and releases it. */
    public Phone hold(int code, long ms) throws Exception {
        MIDletBridge.getMIDletAccess().getDisplayAccess().keyPressed(code);
        settle();
        Thread.sleep(ms);
        MIDletBridge.getMIDletAccess().getDisplayAccess().keyReleased(code);
        settle();
        return this;
    }

    /** Waits until the MIDlet's events queued so far have run. */
    public void settle() throws Exception {
        final Object done = new Object();
        synchronized (done) {
            Display.getDisplay(Main.instance).callSerially(new Runnable() {
                public void run() {
                    synchronized (done) {
                        done.notify();
                    }
                }
            });
            done.wait(5000);
        }
    }

    public Screen screen() {
        return Main.instance.alertScreen.screen;
    }

    /** The texts of the shown screen's labels, in order. */
    public Vector texts() {
        Vector texts = new Vector();
        for (int i = 0; i < screen().items.size(); i++) {
            Object item = screen().items.elementAt(i);
            if (item instanceof Label) {
                texts.addElement(((Label) item).getText());
            }
        }
        return texts;
    }

    /** The label of the focused item. */
    public String selected() {
        return ((Label) screen().focused).getText();
    }

    public String softKey(boolean left) {
        Command c = screen().softCommand(left);
        return c == null ? null : c.getLabel();
    }

    /** Waits up to ms milliseconds for text to be printed, and answers whether it was. */
    public static boolean printed(String text, long ms) throws Exception {
        long end = System.currentTimeMillis() + ms;
        while (!out.toString("UTF-8").contains(text)) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            Thread.sleep(50);
        }
        return true;
    }

    private static class Tee extends java.io.OutputStream {
        private final java.io.OutputStream a, b;

        Tee(java.io.OutputStream a, java.io.OutputStream b) {
            this.a = a;
            this.b = b;
        }

        public void write(int c) throws java.io.IOException {
            a.write(c);
            b.write(c);
        }
    }
}
