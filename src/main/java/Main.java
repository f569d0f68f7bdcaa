import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;

/**
 * The MIDlet: shows the AlertScreen and runs the ScreenController's timers.
 */
public class Main extends MIDlet implements Runnable {
    public static Main instance;
    public static int screenWidth, screenHeight;
    public static final int softKeyLeft = -6;
    public static final int softKeyRight = -7;
    public static final int clearKey = -8;
    public static byte pauseState;

    public AlertScreen alertScreen;
    public MainMidlet navigator;
    public ScreenController game;
    /** index into MainMidlet.languageCodes */
    public int languageIndex;
    private boolean running;

    protected void startApp() {
        if (alertScreen != null) {
            return;
        }
        instance = this;
        alertScreen = new AlertScreen();
        screenWidth = alertScreen.getWidth();
        screenHeight = alertScreen.getHeight();
        Display display = Display.getDisplay(this);
        navigator = new MainMidlet(display);
        game = new ScreenController(this);
        display.setCurrent(alertScreen);
        running = true;
        new Thread(this).start();
    }

    public void run() {
        while (running) {
            long wait = game.tick(false);
            alertScreen.repaint();
            synchronized (game.game) {
                try {
                    game.game.wait(wait);
                } catch (InterruptedException e) {
                }
            }
        }
    }

    protected void pauseApp() {
    }

    protected void destroyApp(boolean unconditional) {
        running = false;
    }

    public static void setPauseState(byte state) {
        pauseState = state;
    }

    /** Saves the game's settings before the MIDlet ends. */
    public void cleanup() {
        game.game.saveSettings();
    }

    /**
     * save: stores languageIndex; else reads it back.
     * @return true if a language is stored
     */
    public static boolean reloadLanguage(boolean save) {
        try {
            RecordStore rs = RecordStore.openRecordStore("lang", save);
            try {
                byte[] record = { (byte) instance.languageIndex };
                if (!save) {
                    instance.languageIndex = rs.getRecord(1)[0];
                } else if (rs.getNumRecords() < 1) {
                    rs.addRecord(record, 0, 1);
                } else {
                    rs.setRecord(1, record, 0, 1);
                }
            } finally {
                rs.closeRecordStore();
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** Drops the characters a number is written with but does not dial: spaces, dashes, brackets, dots. */
    public static String normalizeNumber(String number) {
        StringBuffer digits = new StringBuffer();
        for (int i = 0; i < number.length(); i++) {
            if (" -().".indexOf(number.charAt(i)) < 0) {
                digits.append(number.charAt(i));
            }
        }
        return digits.toString();
    }

    /**
     * @return null for digits after an optional leading +, at least minLength of them; else the
     * reason: string 21 (missing) or 31 (not a number)
     */
    public static String checkNumber(String number, int minLength) {
        String digits = number.startsWith("+") ? number.substring(1) : number;
        if (digits.length() < minLength) {
            return StringTable.get(21);
        }
        for (int i = 0; i < digits.length(); i++) {
            if (digits.charAt(i) < '0' || digits.charAt(i) > '9') {
                return StringTable.get(31);
            }
        }
        return null;
    }
}
