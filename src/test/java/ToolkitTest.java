/*
 * Tests the UI toolkit: Label.wrap line breaking, focus movement and styles, soft key placement,
 * and scrolling of a long page. Most cases run on a started phone and read its current Screen.
 * Scrolling is checked after each paint, through a 1x1 image.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;

import org.junit.Test;

public class ToolkitTest {
    @Test
    public void labelsWrapAtSpacesWithinTheWidth() throws Exception {
        new Phone().start();
        Font f = Style.body.font;
        int width = f.stringWidth("one two");
        // The width fits exactly "one two", so "one two three" breaks before "three".
        assertEquals(Arrays.asList("one two", "three"), Label.wrap("one two three", f, width));
        // Explicit newlines split lines, a blank line stays as "", and empty text still gives one
        // empty line.
        assertEquals(Arrays.asList("one", "", "two"), Label.wrap("one\n\ntwo", f, width));
        assertEquals(Arrays.asList(""), Label.wrap("", f, width));
        // A word wider than the width is cut into pieces that each fit, and joining the pieces
        // gives back the word unchanged.
        String word = "abcdefghijklmnopqrstuvwxyz";
        for (Object line : Label.wrap(word, f, width)) {
            assertTrue(f.stringWidth((String) line) <= width);
        }
        assertEquals(word, String.join("", Label.wrap(word, f, width)));
    }

    @Test
    public void focusMovesOneItemAndStopsAtTheEnds() throws Exception {
        // UP on the first entry keeps the focus there, and one DOWN moves it exactly one index.
        Phone phone = new Phone().start().keys(Phone.UP);
        assertEquals("English", phone.selected());
        phone.keys(Phone.DOWN);
        assertEquals(1, ((ChoiceScreen) phone.screen()).getSelectedIndex());
        // Six more presses would pass the end, but the focus stops on the last language,
        // Português.
        for (int i = 0; i < 6; i++) {
            phone.keys(Phone.DOWN);
        }
        assertEquals("Português", phone.selected());
        Label last = (Label) phone.screen().focused;
        // The focused label takes Style.focus and gets CHOICE_STYLE back once the focus leaves it.
        assertTrue(last.style == Style.focus);
        phone.keys(Phone.UP);
        assertTrue(last.style == Style.CHOICE_STYLE);
    }

    @Test
    public void softKeysFireTheBackCommandLeftAndTheOtherRight() throws Exception {
        // The main menu has no back command, so LEFT does nothing and Start stays focused.
        Phone phone = new Phone().start().keys(Phone.FIRE);
        assertNull(phone.softKey(true));
        phone.keys(Phone.LEFT);
        assertEquals("Start", phone.selected());
        // DOWN, DOWN and RIGHT open Options, whose back command sits on the left soft key and
        // Select on the right.
        phone.keys(Phone.DOWN, Phone.DOWN, Phone.RIGHT);
        assertEquals("Back", phone.softKey(true));
        assertEquals("Select", phone.softKey(false));
        phone.keys(Phone.RIGHT);
        assertEquals("Delay: 1.4 s", phone.selected());
        phone.keys(Phone.LEFT);
        assertEquals("", phone.screen().title);
    }

    @Test
    public void aLongPageScrollsAndStopsAtItsEnd() throws Exception {
        // English, then Help, then its second page, which is long enough to scroll.
        Phone phone = new Phone().start().keys(Phone.FIRE, Phone.DOWN, Phone.FIRE, Phone.DOWN, Phone.FIRE);
        Screen page = phone.screen();
        // scrollPos is read after paint, so each key press is followed by a paint.
        paint(page);
        assertEquals(0, page.scrollPos);
        phone.keys(Phone.DOWN);
        paint(page);
        int step = page.scrollPos;
        assertTrue(step > 0);
        // Fifty DOWN presses reach the end. One more leaves scrollPos unchanged, and UP moves back
        // by exactly one step.
        for (int i = 0; i < 50; i++) {
            phone.keys(Phone.DOWN);
            paint(page);
        }
        int end = page.scrollPos;
        phone.keys(Phone.DOWN);
        paint(page);
        assertEquals(end, page.scrollPos);
        phone.keys(Phone.UP);
        paint(page);
        assertEquals(end - step, page.scrollPos);
    }

    private static void paint(Screen page) {
        page.paint(Image.createImage(1, 1).getGraphics());
    }
}
