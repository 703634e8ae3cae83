package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The wizard's screen order: next() walks the enabled screens and gives -1 past the last. */
public class ScreenSequenceTest {

    @Test
    public void nextPastTheEndKeepsAnsweringNoScreen() {
        ScreenSequence sequence = new ScreenSequence(false);
        sequence.addEntry(5, true, 0, () -> true);
        sequence.addEntry(7, true, 1, () -> true);

        assertEquals(5, sequence.next());
        assertEquals(7, sequence.next());
        assertEquals(-1, sequence.next());
        assertEquals(-1, sequence.next());
    }
}
