package unnamed;

public interface ActivationState {
    boolean isActivated();

    boolean isLicenseValid();

    boolean isTrial();

    boolean isAutoRenewable();

    TicketInfo getTicketInfo();

    long getExpirationTime();
}
