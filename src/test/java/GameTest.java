/*
 * JUnit tests that drive the MIDlet through a Phone from MenuTest.english() with key presses and
 * check the AlertScreen mode, the shown texts and GameScreen fields; the last tests build
 * GameScreen and Dialog objects directly.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Image;

import org.junit.Test;

public class GameTest {
    @Test
    public void startPlaysTheGameAndASoftKeyReturnsToContinue() throws Exception {
        Phone phone = MenuTest.english().keys(Phone.FIRE);
        assertEquals(4, Main.instance.alertScreen.mode);
        GameScreen game = (GameScreen) Main.instance.game.game;
        // One paint on an off-screen image comes before maxPos is checked as 10.
        Main.instance.game.paint(Image.createImage(Main.screenWidth, Main.screenHeight).getGraphics());
        assertEquals(10, game.maxPos);
        assertNull(game.readShorts("/none", 1));
        phone.keys('0');
        // The pause lets time pass before maxPos is expected to have grown from 10 to 19.
        Thread.sleep(200);
        assertEquals(19, game.maxPos);
        phone.keys(Phone.RIGHT);
        // The right soft key leaves the game for mode 7, a Screen whose first text is "Continue".
        assertEquals(7, Main.instance.alertScreen.mode);
        assertEquals("Continue", phone.texts().elementAt(0));
    }

    @Test
    public void aLongPressInPhaseOnePicksTheSlotThatVanishes() throws Exception {
        // A press of no length and one held 600 ms are expected to end with different slots
        // vanishing, 0 and 1.
        assertEquals(0, vanishedSlot(0));
        assertEquals(1, vanishedSlot(600));
    }

    /** Plays a round from the start position with one press of 0 held for ms. */
    private static int vanishedSlot(long ms) {
        GameScreen game = new GameScreen();
        // A fixed seed keeps the random draws the same on every run.
        game.random = new Random(7);
        game.start();
        game.keyPressed(Canvas.KEY_NUM0, null, null);
        // Moving pressTime back by ms makes the release look ms later than the press without
        // waiting.
        game.pressTime -= ms;
        game.keyReleased(Canvas.KEY_NUM0, null);
        for (int frame = 0; frame < 1000; frame++) {
            game.update();
            for (int slot = 0; slot < 4; slot++) {
                // Returns the first slot whose state reaches 16; -1 means none did in 1000 frames.
                if (game.slotStates[slot] == 16) {
                    return slot;
                }
            }
        }
        return -1;
    }

    @Test
    public void optionsCycleTheirValues() throws Exception {
        Phone phone = MenuTest.english().keys(Phone.DOWN, Phone.DOWN, Phone.FIRE);
        assertEquals(Arrays.asList("Delay: 1.0 s", "Distance: 3 s", "Timeout: 1 s", "Key hold time: 0.5 s", "Code lock: off", "Language: English"), phone.texts());
        // Each FIRE on the delay entry steps it by 0.4 s, and after 2.2 it wraps back to 1.0.
        String[] delays = {"1.4", "1.8", "2.2", "1.0"};
        for (int i = 0; i < delays.length; i++) {
            phone.keys(Phone.FIRE);
            assertEquals("Delay: " + delays[i] + " s", phone.selected());
        }
        // One FIRE on each of the next three entries: distance 3 to 4, timeout 1 to 2, hold time
        // 0.5 to 0.6, while the delay stays at 1.0.
        phone.keys(Phone.DOWN, Phone.FIRE, Phone.DOWN, Phone.FIRE, Phone.DOWN, Phone.FIRE);
        assertEquals(Arrays.asList("Delay: 1.0 s", "Distance: 4 s", "Timeout: 2 s", "Key hold time: 0.6 s"), phone.texts().subList(0, 4));
        phone.keys(Phone.LEFT);
        assertEquals("Options", phone.selected());
    }

    @Test
    public void theCodeLockGuardsHelpAndOptions() throws Exception {
        Phone phone = MenuTest.english().keys(Phone.DOWN, Phone.DOWN, Phone.FIRE);
        // Four steps down reach the fifth entry, the code lock, whose FIRE opens the code dialog
        // in mode 5.
        for (int i = 0; i < 4; i++) {
            phone.keys(Phone.DOWN);
        }
        phone.keys(Phone.FIRE);
        assertEquals(5, Main.instance.alertScreen.mode);
        phone.type("42").keys(Phone.RIGHT);
        assertEquals(Arrays.asList("Code lock on"), phone.texts());
        phone.keys(Phone.LEFT);
        assertEquals("Code lock: on", phone.selected());
        // Back on the menu, UP reaches Help, which now asks for the code first.
        phone.keys(Phone.LEFT, Phone.UP, Phone.FIRE);
        assertEquals(5, Main.instance.alertScreen.mode);
        // A wrong code, 43 against 42, gives "Access denied".
        phone.type("43").keys(Phone.RIGHT);
        assertEquals(Arrays.asList("Access denied"), phone.texts());
        // Cancelling the dialog for Options with the left soft key is also answered with "Access
        // denied".
        phone.keys(Phone.LEFT, Phone.DOWN, Phone.FIRE, Phone.LEFT);
        assertEquals(Arrays.asList("Access denied"), phone.texts());
        phone.keys(Phone.LEFT, Phone.FIRE).type("42").keys(Phone.RIGHT);
        assertEquals("Options", phone.screen().title);
        phone.keys(Phone.DOWN, Phone.DOWN, Phone.DOWN, Phone.DOWN, Phone.FIRE);
        assertEquals(Arrays.asList("Code lock off"), phone.texts());
        phone.keys(Phone.LEFT, Phone.FIRE, Phone.RIGHT);
        assertEquals(Arrays.asList("Code lock off"), phone.texts());
        phone.keys(Phone.LEFT);
        assertEquals("Code lock: off", phone.selected());
    }

    @Test
    public void settingsAndTheLockAreKeptAfterExit() throws Exception {
        // Opens Options, steps the delay once to 1.4, then opens the code lock dialog.
        Phone phone = MenuTest.english().keys(Phone.DOWN, Phone.DOWN, Phone.FIRE, Phone.FIRE, Phone.DOWN, Phone.DOWN, Phone.DOWN, Phone.DOWN, Phone.FIRE);
        // Sets the code to 7, goes back twice to the menu, where five steps down and FIRE end the
        // MIDlet.
        phone.type("7").keys(Phone.RIGHT, Phone.LEFT, Phone.LEFT);
        for (int i = 0; i < 5; i++) {
            phone.keys(Phone.DOWN);
        }
        phone.keys(Phone.FIRE);
        assertTrue(phone.exited());
        // After a restart Help asks for the kept code, and the delay of 1.4 and the lock are read
        // back.
        phone.start().keys(Phone.DOWN, Phone.FIRE);
        assertEquals(5, Main.instance.alertScreen.mode);
        phone.type("7").keys(Phone.RIGHT);
        assertEquals("Help", phone.screen().title);
        phone.keys(Phone.LEFT, Phone.DOWN, Phone.FIRE).type("7").keys(Phone.RIGHT);
        assertEquals(Arrays.asList("Delay: 1.4 s", "Distance: 3 s", "Timeout: 1 s", "Key hold time: 0.5 s", "Code lock: on"), phone.texts().subList(0, 5));
    }

    @Test
    public void settingsPackIntoOneRecord() throws Exception {
        new Phone().start();
        GameScreen saved = new GameScreen();
        saved.delay = 3;
        saved.holdTime = 2;
        saved.distance = 5;
        saved.timeout = 2;
        saved.lockOn = 1;
        saved.lockCode = new byte[] {'1', '2', '3', 0};
        saved.saveSettings();
        GameScreen loaded = new GameScreen();
        // loadSettings is expected to return false here while every field below is still filled.
        assertTrue(!loaded.loadSettings());
        assertEquals(3, loaded.delay);
        assertEquals(2, loaded.holdTime);
        assertEquals(5, loaded.distance);
        assertEquals(2, loaded.timeout);
        assertEquals(1, loaded.lockOn);
        assertTrue(Arrays.equals(saved.lockCode, loaded.lockCode));
    }

    @Test
    public void theDialogStoresACodeAndChecksIt() throws Exception {
        byte[] code = new byte[4];
        // Question 0 always answers OK with priority 0; with nothing typed it stores four zero
        // bytes.
        assertAnswer(Command.OK, 0, dialog(0, code, ""));
        assertTrue(Arrays.equals(new byte[4], code));
        assertAnswer(Command.OK, 0, dialog(0, code, "12"));
        assertTrue(Arrays.equals(new byte[] {'1', '2', 0, 0}, code));
        // Other questions compare against the stored code and keep the question as the priority:
        // 12 matches, 13 differs at the second byte.
        assertAnswer(Command.OK, 2, dialog(2, code, "12"));
        assertAnswer(Command.CANCEL, 2, dialog(2, code, "13"));
        // 120 differs at the third byte, where '0' meets the stored 0; nothing typed differs at
        // the first.
        assertAnswer(Command.CANCEL, 1, dialog(1, code, "120"));
        assertAnswer(Command.CANCEL, 1, dialog(1, code, ""));
    }

    private static Dialog dialog(int question, byte[] code, String typed) {
        Dialog d = new Dialog((short) question, code, "Enter code", "OK", "Cancel");
        d.typed.append(typed);
        return d;
    }

    private static void assertAnswer(int type, int priority, Dialog d) {
        Command c = d.answer();
        assertEquals(type, c.getCommandType());
        assertEquals(priority, c.getPriority());
    }
}
