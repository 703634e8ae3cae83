package app.license;

/**
 * The stored license was reloaded.
 */
public final class LicenseUpdatedEvent extends LicenseChangedEvent {
    public static final LicenseUpdatedEvent INSTANCE = new LicenseUpdatedEvent();

    private LicenseUpdatedEvent() {
    }

    @Override
    public String toString() {
        return "LicenseUpdatedEvent";
    }
}
