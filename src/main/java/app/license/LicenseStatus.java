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

    int getWarningLevel();

    int getLicenseDuration();

    LicenseFunctionalState getFunctionalState();

    long getEndTime();

    long getExpirationTime();

    LicenseInfo getLicenseInfo();

    String getLicenseKey();

    long getStartTime();

    LicenseSubscriptionState getSubscriptionState();

    LicenseType getLicenseType();

    boolean isActive();

    boolean isActionAllowed(LicensedAction licensedAction);

    /**
     * Whether the license data itself is valid, whatever the dates say.
     */
    default boolean isValid() {
        return getLicenseInfo().isValid();
    }

    default boolean isAllowed(LicensedAction licensedAction) {
        return isActionAllowed(licensedAction);
    }

    /** A paid license: commercial, a subscription or OEM. */
    default boolean isCommercial() {
        LicenseType type = getLicenseType();
        return type == LicenseType.Commercial || type == LicenseType.CommercialSubscriptionUnlimited
                || type == LicenseType.CommercialSubscriptionLimited || type == LicenseType.Oem;
    }

    default boolean isTrial() {
        return getLicenseType() == LicenseType.Trial;
    }

    boolean isAutoRenew();

    /** Days added to the license term after it was issued; a license from a ticket has none. */
    default int getExtensionDays() {
        return 0;
    }

    /**
     * A subscription past its end date but still inside its grace term: the one state in which a
     * license reports itself active.
     */
    default boolean isInGracePeriod() {
        return isActive();
    }

    boolean isBlocked();

    boolean isCancelled();

    boolean isExpired();

    boolean isUnlimited();
}
