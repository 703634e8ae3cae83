/*
 * Activation queries in which isActivated, isLicenseValid and getTicketInfo are defaults built on
 * isActive, isExpired and getTicket, so implementers need not override them.
 */
package unnamed;

public interface ActivationState {
    boolean isActive();

    boolean isExpired();

    TicketInfo getTicket();

    default boolean isActivated() {
        return isActive();
    }

    default boolean isLicenseValid() {
        return !isExpired();
    }

    boolean isTrial();

    boolean isAutoRenewable();

    default TicketInfo getTicketInfo() {
        return getTicket();
    }

    long getExpirationTime();
}
