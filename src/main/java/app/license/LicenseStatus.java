package app.license;

import com.evvania.licensing.LicenseFunctionalState;
import com.evvania.licensing.LicenseSubscriptionState;
import com.evvania.licensing.LicenseType;
import com.evvania.licensing.LicensedAction;

/**
 * Read-only view of a license, with day counts as int and times as long. Expiration time and end
 * time are separate values.
 */
public interface LicenseStatus {
    int getDaysLeft();

    int getDaysPassed();

    int getDaysTotal();

    LicenseFunctionalState getFunctionalState();

    long getEndTime();

    long getExpirationTime();

    LicenseInfo getLicenseInfo();

    String getKey();

    long getStartTime();

    LicenseSubscriptionState getSubscriptionState();

    LicenseType getType();

    boolean isActive();

    boolean isActionAllowed(LicensedAction licensedAction);

    default boolean isAllowed(LicensedAction licensedAction) {
        return isActionAllowed(licensedAction);
    }

    boolean isAutoRenew();

    boolean isBlocked();

    boolean isCancelled();

    boolean isExpired();

    boolean isUnlimited();
}
