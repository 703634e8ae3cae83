package app.startup;

import com.evvania.events.Event2;

/**
 * Posted each time one of the start checks becomes ready; listeners look at the checks to see
 * whether all are.
 */
public final class StartupProgressEvent implements Event2 {
    public static final StartupProgressEvent INSTANCE = new StartupProgressEvent();

    private StartupProgressEvent() {
    }

    @Override
    public String toString() {
        return "StartupProgress";
    }
}
