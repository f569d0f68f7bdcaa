/*
 * Walks the main menu, the help pages, About and Exit, and drives a confirm screen straight from
 * the navigator. english() is shared with other tests as the usual starting point. The video case
 * boots from a copy of the JAD without the video property, so the menu loses one entry.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.microedition.lcdui.Image;

import org.junit.Test;

public class MenuTest {
    /** Starts a phone and picks English on the language list. */
    static Phone english() throws Exception {
        return new Phone().start().keys(Phone.FIRE);
    }

    @Test
    public void mainMenuMovesTheHighlightAndSelects() throws Exception {
        Phone phone = english();
        // The main menu has eight entries and no left soft key.
        assertEquals(Arrays.asList("Start", "Help", "Options", "Video", "More tricks", "Invite a friend", "About", "Exit"), phone.texts());
        assertNull(phone.softKey(true));
        // DOWN, DOWN and UP end on Help at index 1.
        phone.keys(Phone.DOWN, Phone.DOWN, Phone.UP);
        assertEquals("Help", phone.selected());
        phone.keys(Phone.RIGHT);
        assertEquals("Help", phone.screen().title);
        assertEquals(Arrays.asList("Introduction", "Screen and keys", "The round", "Options", "Code lock and menu"), phone.texts());
    }

    @Test
    public void helpPagesGoNextToTheLastAndBackSelectsItsTopic() throws Exception {
        // DOWN and FIRE open Help, then DOWN and FIRE open the second topic, page 2 of 5.
        Phone phone = english().keys(Phone.DOWN, Phone.FIRE, Phone.DOWN, Phone.FIRE);
        assertEquals("Help 2/5", phone.screen().title);
        assertEquals("Screen and keys", phone.texts().elementAt(0));
        // RIGHT and FIRE each advance one page, so three presses go from page 2 to 5, where no
        // right soft key is left.
        phone.keys(Phone.RIGHT, Phone.FIRE, Phone.RIGHT);
        assertEquals("Help 5/5", phone.screen().title);
        assertNull(phone.softKey(false));
        // Back returns to the topic list focused on the topic of the page last shown, and back
        // again gives the eight-entry main menu with Help focused.
        phone.keys(Phone.LEFT);
        assertEquals("Help", phone.screen().title);
        assertEquals("Code lock and menu", phone.selected());
        phone.keys(Phone.LEFT);
        assertEquals("Help", phone.selected());
        assertEquals(8, phone.texts().size());
    }

    @Test
    public void aboutShowsIconVersionAndCredits() throws Exception {
        // UP at the top leaves the focus on Start, and six DOWN presses reach About at index 6.
        Phone phone = english().keys(Phone.UP);
        for (int i = 0; i < 6; i++) {
            phone.keys(Phone.DOWN);
        }
        phone.keys(Phone.FIRE);
        assertEquals("About", phone.screen().title);
        Object[] lines = ((InfoItem) phone.screen().items.elementAt(0)).lines;
        assertTrue(lines[0] instanceof Image);
        assertEquals("Four Slots V. 1.0.0", lines[1]);
        assertEquals("\u00a9 2026 Four Slots Team", lines[2]);
        assertEquals("Four Slots is a magic trick for your phone.", lines[5]);
        phone.keys(Phone.LEFT);
        assertEquals("About", phone.selected());
    }

    @Test
    public void backFromAboutSelectsAboutWithoutTheVideoEntry() throws Exception {
        // Copies the built JAD without its txl-video-url: line and boots from that copy, so Video
        // drops out and About moves to index 5.
        List<String> jad = new ArrayList<String>(Files.readAllLines(Paths.get("target/four-slots.jad"), StandardCharsets.UTF_8));
        jad.removeIf(line -> line.startsWith("txl-video-url:"));
        Files.write(Paths.get("target/no-video.jad"), jad, StandardCharsets.UTF_8);
        Phone phone = new Phone().boot("target/no-video.jad").skipIntro().keys(Phone.FIRE);
        assertEquals(Arrays.asList("Start", "Help", "Options", "More tricks", "Invite a friend", "About", "Exit"), phone.texts());
        phone.keys(Phone.DOWN, Phone.DOWN, Phone.DOWN, Phone.DOWN, Phone.DOWN, Phone.FIRE);
        assertEquals("About", phone.screen().title);
        phone.keys(Phone.LEFT);
        // With the shorter list, back still returns the focus to About.
        assertEquals("About", phone.selected());
    }

    @Test
    public void exitEndsTheMidlet() throws Exception {
        Phone phone = english();
        // Seven DOWN presses reach Exit, and only FIRE on it ends the MIDlet.
        for (int i = 0; i < 7; i++) {
            phone.keys(Phone.DOWN);
        }
        assertTrue(!phone.exited());
        phone.keys(Phone.FIRE);
        assertTrue(phone.exited());
    }

    @Test
    public void theConfirmScreenContinuesToTheMenuOrCloses() throws Exception {
        Phone phone = english();
        // Sets the navigator to state 22 directly. This test expects that state to show a screen
        // whose right soft key reads "Continue", which leads to the menu, and whose left soft key
        // closes the MIDlet.
        Main.instance.navigator.showScreenForState((byte) 22);
        assertEquals("Continue", phone.softKey(false));
        phone.keys(Phone.RIGHT);
        assertEquals("Start", phone.selected());
        Main.instance.navigator.showScreenForState((byte) 22);
        phone.keys(Phone.LEFT);
        assertTrue(phone.exited());
    }
}
