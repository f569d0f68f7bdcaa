/*
 * Drives the invite, video and more-tricks entries of the main menu through a headless phone, and
 * checks the number helpers directly. Invitations are confirmed by watching standard output, where
 * the SMS connection prints each number and text it sends. Each UI test starts from a fresh phone
 * with English picked.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.DataInputStream;
import java.util.Arrays;

import org.junit.Test;

public class InviteTest {
    @Test
    public void anInviteIsSentAsAnSms() throws Exception {
        Phone phone = MenuTest.english();
        // From Start at index 0, five DOWN presses reach "Invite a friend" at index 5 of the
        // eight-entry menu.
        for (int i = 0; i < 5; i++) {
            phone.keys(Phone.DOWN);
        }
        phone.keys(Phone.FIRE);
        assertEquals("Invite a friend", phone.screen().title);
        assertEquals("Phone number", ((TextInput) phone.screen().focused).getLabel());
        // The explanatory note is the last label on the invite page.
        assertEquals("Invite a friend to try Four Slots (the SMS is sent via Example Net)", phone.texts().lastElement());
        phone.keys(Phone.RIGHT);
        // Sending with an empty field shows a page whose only label joins the field label with
        // checkNumber's "is missing.".
        assertEquals(Arrays.asList("Phone number is missing."), phone.texts());
        phone.keys(Phone.LEFT);
        assertEquals("Invite a friend", phone.screen().title);
        // Twelve digits are typed, and CLEAR removes the trailing 1, leaving the eleven digits
        // 02079460000 that the printed SMS shows.
        phone.type("020794600001").keys(Phone.CLEAR, Phone.RIGHT);
        // Polls the captured standard output for up to two seconds for the line the SMS connection
        // prints.
        assertTrue(Phone.printed("SMS to 02079460000: Try this: http://localhost/get", 2000));
        assertEquals(Arrays.asList("Invitation sent."), phone.texts());
        phone.keys(Phone.LEFT);
        // After a sent invitation, returning to the form shows the number field empty.
        assertEquals("", ((TextInput) phone.screen().focused).getContent());
        phone.keys(Phone.LEFT);
        assertEquals("Options", phone.screen().title);
    }

    @Test
    public void videoAndMoreTricksOpenTheirPages() throws Exception {
        // Three DOWN presses from Start reach Video at index 3.
        Phone phone = MenuTest.english().keys(Phone.DOWN, Phone.DOWN, Phone.DOWN, Phone.FIRE);
        assertEquals("Video", phone.screen().title);
        assertEquals("Watch a short video showing Four Slots in action.", phone.texts().elementAt(0));
        assertEquals("Press OK and Four Slots opens the page in your phone's browser.", phone.texts().elementAt(2));
        phone.keys(Phone.RIGHT);
        assertTrue(Phone.printed("following URL: http://localhost/video", 2000));
        assertEquals("Options", phone.screen().title);
        phone.keys(Phone.LEFT, Phone.DOWN, Phone.DOWN, Phone.FIRE);
        assertEquals("More tricks", phone.screen().title);
        assertEquals("Discover more magic tricks for your phone.", phone.texts().elementAt(0));
        phone.keys(Phone.RIGHT);
        assertTrue(Phone.printed("following URL: http://localhost/tricks", 2000));
    }

    @Test
    public void numbersAreNormalizedAndChecked() throws Exception {
        // No phone is started here, so the English table is loaded directly because checkNumber
        // answers with texts from it.
        StringTable.load(new DataInputStream(InviteTest.class.getResourceAsStream("/en.loc")));
        // Spaces, parentheses, hyphens and dots are dropped and the leading plus is kept: "+44
        // (20) 7946-00.00" becomes "+442079460000".
        assertEquals("+442079460000", Main.normalizeNumber("+44 (20) 7946-00.00"));
        // A null answer means the number passes; the second argument is a minimum digit count, so
        // "123" with 4 counts as missing.
        assertNull(Main.checkNumber("02079460000", 1));
        assertNull(Main.checkNumber("+442079460000", 1));
        assertEquals("is missing.", Main.checkNumber("", 1));
        assertEquals("is missing.", Main.checkNumber("+", 1));
        assertEquals("is missing.", Main.checkNumber("123", 4));
        // A letter, or a plus anywhere but first, makes the number invalid.
        assertEquals("is not a valid number.", Main.checkNumber("0207a", 1));
        assertEquals("is not a valid number.", Main.checkNumber("02+07", 1));
    }
}
