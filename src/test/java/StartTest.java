/*
 * Boots without skipping the intro and watches the intro controller's phase and step fields. It
 * presses # once at step 2, then keys the rest through, and checks that the first start shows the
 * language list.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StartTest {
    @Test
    public void firstStartShowsTheLanguageListAfterTheIntro() throws Exception {
        Phone phone = new Phone().boot("target/four-slots.jad");
        ScreenController intro = Main.instance.game;
        assertEquals(0, intro.phase);
        assertNotNull(intro.logo);
        assertNotNull(BaseScreen.loadImage("title"));
        // Waits with no limit until the intro reaches step 2 by itself; the # press then moves it
        // past step 2.
        while (intro.step < 2) {
            Thread.sleep(20);
        }
        assertEquals(2, intro.step);
        phone.keys('#');
        assertTrue(intro.step > 2);
        phone.skipIntro();
        // The language list has six entries with English focused, Exit on the left soft key and
        // Select on the right.
        assertEquals(6, phone.texts().size());
        assertEquals("English", phone.selected());
        assertEquals("Exit", phone.softKey(true));
        assertEquals("Select", phone.softKey(false));
    }
}
