package app.license3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

/** Activation code entry keeps only the code's characters: 1-9, A-Z without O, I and L, and '-'. */
public class AllowedCharsInputFilterTest {

    @Test
    public void typedTextKeepsOnlyCodeCharacters() {
        AllowedCharsInputFilter filter = new AllowedCharsInputFilter();
        String typed = "a1B-0OIL9z";
        assertEquals("1B-9", filter.filter(typed, 0, typed.length(), null, 0, 0).toString());
        // Only the inserted part is looked at, and a deletion passes unchanged.
        assertEquals("-9", filter.filter(typed, 3, 9, null, 0, 0).toString());
        assertNull(filter.filter("", 0, 0, null, 0, 1));
    }
}
