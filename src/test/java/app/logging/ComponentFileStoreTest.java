package app.logging;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The per-component key file: a first load makes the key and keeps it for the next load. */
@RunWith(RobolectricTestRunner.class)
public class ComponentFileStoreTest {

    @Test
    public void firstLoadGeneratesAndStoresTheKey() {
        ComponentFileStore store = new ComponentFileStore();
        store.basePath = RuntimeEnvironment.getApplication().getFilesDir().getPath();

        String key = store.loadComponent("analytics");

        assertEquals(128, key.length());
        assertEquals(key, store.loadComponent("analytics"));
    }
}
