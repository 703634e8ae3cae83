package app.wizard;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** An installation package comment that does not decode counts as no code: refused, Retry and Skip. */
@RunWith(RobolectricTestRunner.class)
public class UndecodableCommentTest {

    @Test(timeout = 120_000)
    public void anUndecodableCommentIsRefusedToo() throws Exception {
        LicenceStepTest.refusedThenSkipped("Tm90QUNvZ");
    }
}
