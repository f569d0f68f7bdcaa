import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.util.Vector;

import javax.microedition.lcdui.Command;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Test helper: runs the MIDlet in MicroEmulator's headless mode, presses its keys and reads what
 * the AlertScreen shows. A new phone starts with no record stores; a restart keeps them.
 */
public class Phone {
    public static final int LEFT = -6, RIGHT = -7, UP = -1, DOWN = -2, FIRE = -5, CLEAR = -8;
    private static ByteArrayOutputStream out;

    public Phone() {
        delete(new File(System.getProperty("user.home"), ".microemulator"));
    }

    private static void delete(File file) {
        File[] files = file.listFiles();
        for (int i = 0; files != null && i < files.length; i++) {
            delete(files[i]);
        }
        file.delete();
    }

    /** Starts the MIDlet and keys its intro through. */
    public Phone start() throws Exception {
        return boot("target/four-slots.jad").skipIntro();
    }

    /** Starts the MIDlet from the properties of the JAD at path jad. */
    public Phone boot(String jad) throws Exception {
        if (out == null) {
            out = new ByteArrayOutputStream();
            System.setOut(new PrintStream(new Tee(System.out, out), true));
        }
        Headless.main(new String[] {"--rms", "file", "--appclassloader", "system", "Main", "--propertiesjad", jad});
        return this;
    }

    /** Presses # until the intro has ended and a screen shows. */
    public Phone skipIntro() throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (Main.instance.alertScreen.mode != 7 || screen() == null) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("the intro did not end");
            }
            keys('#');
            Thread.sleep(50);
        }
        return this;
    }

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
        DisplayAccess display = MIDletBridge.getMIDletAccess().getDisplayAccess();
        display.keyPressed(code);
        settle(display);
        Thread.sleep(ms);
        if (!exited()) {
            display.keyReleased(code);
            settle(display);
        }
        return this;
    }

    /** Answers whether the MIDlet has ended. */
    public boolean exited() {
        return MIDletBridge.getCurrentMIDlet() != Main.instance;
    }

    /** Waits until the events queued so far have run, or the MIDlet has ended. */
    private void settle(DisplayAccess display) throws Exception {
        final boolean[] ran = {false};
        display.getDisplay().callSerially(new Runnable() {
            public void run() {
                synchronized (ran) {
                    ran[0] = true;
                    ran.notify();
                }
            }
        });
        synchronized (ran) {
            for (int i = 0; i < 100 && !ran[0] && !exited(); i++) {
                ran.wait(50);
            }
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
