/*
 * Query interface for a license: integer status, activation, functional and ticket codes, day
 * counts, dates, subscription state and per-feature checks. ActivationLicenseState implements it
 * over an activation ticket and settings values.
 */
package unnamed;

import com.evvania.licensing.LicenseSubscriptionState;

public interface LicenseState {
    int getStatusCode();

    boolean isFeatureAllowed(int i);

    int getFunctionalCode();

    ToggleCondition getFeatureInfo(int i);

    int getActivationCode();

    ActivationState getActivationState();

    String getLicenseKey();

    int getTicketCode();

    int getDaysUntilEnd();

    int getDaysUntilExpiration();

    long getStartDate();

    long getExpirationTime();

    boolean isActivated();

    LicenseSubscriptionState getSubscriptionState();

    boolean isSubscribed();

    long getLicenseCreationDate();

    int getRemainingDays();

    boolean isNotActivated();

    boolean isBlocked();

    boolean isTrial();
}
