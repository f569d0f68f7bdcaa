import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class StartTest {
    @Test
    public void firstStartShowsTheLanguageListAfterTheIntro() throws Exception {
        Phone phone = new Phone().start();
        assertEquals(6, phone.texts().size());
        assertEquals("English", phone.selected());
        assertEquals("Exit", phone.softKey(true));
        assertEquals("Select", phone.softKey(false));
    }
}
