package app.license;

/**
 * The subscription no longer renews itself.
 */
public final class AutoRenewDisabledEvent extends LicenseChangedEvent {
    public static final AutoRenewDisabledEvent INSTANCE = new AutoRenewDisabledEvent();

    private AutoRenewDisabledEvent() {
    }

    @Override
    public String toString() {
        return "AutoRenewDisabledEvent";
    }
}
