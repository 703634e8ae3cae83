package unnamed;

import java.lang.reflect.Field;

/**
 * Robolectric creates the Application again for every test of a class, in one process; the
 * settings object and the application context are once-per-process. Releasing them after a test
 * lets the next test's onCreate initialise them as a fresh process does.
 */
public final class ProcessState {

    private ProcessState() {
    }

    public static void release() throws ReflectiveOperationException {
        Settings2.instance = null;
        Field initialized = AppContext.class.getDeclaredField("initialized");
        initialized.setAccessible(true);
        initialized.setBoolean(null, false);
    }
}
