package upload;

/**
 * What the upload of stored transport events works on: the store the events are read from and
 * deleted from once sent, and the store that counts the events dropped per log source.
 */
public final class EventUploader {
    public final Object eventStore;
    public final Object healthCounter;

    public EventUploader(Object eventStore, Object healthCounter) {
        this.eventStore = eventStore;
        this.healthCounter = healthCounter;
    }
}
