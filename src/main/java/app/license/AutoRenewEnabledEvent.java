package app.license;

/**
 * The subscription now renews itself.
 */
public final class AutoRenewEnabledEvent extends LicenseChangedEvent {
    public static final AutoRenewEnabledEvent INSTANCE = new AutoRenewEnabledEvent();

    private AutoRenewEnabledEvent() {
    }

    @Override
    public String toString() {
        return "AutoRenewEnabledEvent";
    }
}
