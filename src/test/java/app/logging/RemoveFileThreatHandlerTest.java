package app.logging;

import static org.junit.Assert.assertNull;

import com.evvania.kmsshared.ProfileSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The threat remover as a view owner: built as its services build it, it owns no view. */
@RunWith(RobolectricTestRunner.class)
public class RemoveFileThreatHandlerTest {

    @Test
    public void handlerBuiltForThreatsOwnsNoView() {
        RemoveFileThreatHandler handler = new RemoveFileThreatHandler(new ProfileSession(), null,
                () -> null, () -> null, () -> null, () -> null, () -> null, null);

        assertNull(handler.getView());
    }
}
