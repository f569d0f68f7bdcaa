/*
 * Checks language choice on first start, its storage across restarts, the options entry that
 * cycles it, and the per-language string files. A new Phone starts with empty record stores, so
 * the language list shows. Calling start() again on the same phone keeps the stored choice.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.InputStream;
import java.util.Scanner;

import org.junit.Test;

public class LanguageTest {
    @Test
    public void aPickedLanguageShowsTheMenuInIt() throws Exception {
        // DOWN, DOWN and RIGHT pick the third language, and the main menu then shows in German.
        Phone phone = new Phone().start().keys(Phone.DOWN, Phone.DOWN, Phone.RIGHT);
        assertEquals("Starten", phone.texts().elementAt(0));
        // Index 7 is Exit, the eighth main-menu entry.
        assertEquals("Beenden", phone.texts().elementAt(7));
        assertEquals("Wählen", phone.softKey(false));
    }

    @Test
    public void exitOnTheLanguageListEndsTheMidlet() throws Exception {
        Phone phone = new Phone().start().keys(Phone.LEFT);
        assertTrue(phone.exited());
    }

    @Test
    public void theNextStartOpensTheMenuInTheStoredLanguage() throws Exception {
        // The second start() reuses the record stores, so it skips the language list and opens the
        // menu in the stored Spanish.
        Phone phone = new Phone().start().keys(Phone.DOWN, Phone.FIRE).start();
        assertEquals("Empezar", phone.texts().elementAt(0));
    }

    @Test
    public void theOptionsLanguageEntryCyclesAndBackAppliesAndStoresIt() throws Exception {
        // FIRE picks English, DOWN, DOWN and FIRE open Options, and five DOWN presses reach the
        // language entry.
        Phone phone = new Phone().start().keys(Phone.FIRE, Phone.DOWN, Phone.DOWN, Phone.FIRE);
        for (int i = 0; i < 5; i++) {
            phone.keys(Phone.DOWN);
        }
        // Each FIRE advances the entry. The screen stays in English until back is pressed.
        phone.keys(Phone.FIRE, Phone.FIRE, Phone.FIRE);
        assertEquals("Language: Français", phone.selected());
        assertEquals("Options", phone.screen().title);
        // Back applies the language, so the main menu redraws in French, and a restart keeps it.
        phone.keys(Phone.LEFT);
        assertEquals("Options", phone.selected());
        assertEquals("Démarrer", phone.texts().elementAt(0));
        phone.start();
        assertEquals("Démarrer", phone.texts().elementAt(0));
    }

    @Test
    public void stringTableReadsOneUtf8LinePerIndex() throws Exception {
        // The blank line gives "" at index 1, "Deuxième" is decoded as UTF-8, and the last line is
        // read without a trailing newline.
        StringTable.load(new DataInputStream(new ByteArrayInputStream("zero\n\nDeuxième\nlast".getBytes("UTF-8"))));
        assertEquals("zero", StringTable.get(0));
        assertEquals("", StringTable.get(1));
        assertEquals("Deuxième", StringTable.get(2));
        assertEquals("last", StringTable.get(3));
    }

    @Test
    public void everyLanguageFillsTheSameIndices() throws Exception {
        String[] english = lines("en");
        for (int i = 0; i < MainMidlet.languageCodes.length; i++) {
            String[] other = lines(MainMidlet.languageCodes[i]);
            assertEquals(english.length, other.length);
            for (int n = 0; n < english.length; n++) {
                // The same indices must be empty in every file; the message names the code and the
                // index that differ.
                assertEquals(MainMidlet.languageCodes[i] + " " + n, english[n].isEmpty(), other[n].isEmpty());
            }
        }
    }

    private static String[] lines(String code) {
        InputStream in = LanguageTest.class.getResourceAsStream("/" + code + ".loc");
        // The \A delimiter reads the whole stream as one token. The limit -1 keeps trailing empty
        // strings, so "a\n" gives two lines.
        return new Scanner(in, "UTF-8").useDelimiter("\\A").next().split("\n", -1);
    }
}
