package storageevents;

import com.evvania.events.AndroidEvent;

/**
 * The folders of the SD card that the app may write to (its persisted tree grants) changed.
 */
public final class SdCardAccessChangedEvent implements AndroidEvent {
    public static final SdCardAccessChangedEvent INSTANCE = new SdCardAccessChangedEvent();

    private SdCardAccessChangedEvent() {
    }

    @Override
    public boolean equals(Object obj) {
        return this == obj || obj instanceof SdCardAccessChangedEvent;
    }

    @Override
    public int hashCode() {
        return SdCardAccessChangedEvent.class.getName().hashCode();
    }

    @Override
    public String toString() {
        return "SdCardAccessChanged";
    }
}
