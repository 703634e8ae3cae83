package app.startup;

import com.evvania.events.Event2;

/**
 * Posted once the application has finished starting.
 */
public final class StartupCompletedEvent implements Event2 {
    public static final StartupCompletedEvent INSTANCE = new StartupCompletedEvent();

    private StartupCompletedEvent() {
    }

    @Override
    public String toString() {
        return "StartupCompleted";
    }
}
