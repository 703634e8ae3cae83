package updater;

import update.UpdateEvent;

/**
 * An update of the antivirus bases has finished; the bases' age and status may have changed.
 */
public final class UpdateCompletedEvent implements UpdateEvent {
    public static final UpdateCompletedEvent INSTANCE = new UpdateCompletedEvent();

    private UpdateCompletedEvent() {
    }

    @Override
    public String toString() {
        return "UpdateCompleted";
    }
}
