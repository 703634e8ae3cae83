package app.util;

import app.license.LicenseInfo;
import app.license.LicenseStatus;
import com.evvania.licensing.LicenseFunctionalState;
import com.evvania.licensing.LicenseType;
import java.math.BigInteger;

/**
 * License checks, and the check of the lattice vectors of a curve's endomorphism parameters.
 */
public final class LicenseUtils {
    private LicenseUtils() {
    }

    /** The license is active. */
    public static boolean isLicenseActive(LicenseStatus status) {
        return status.isActive();
    }

    /** A paid license: commercial, a subscription or OEM. */
    public static boolean isCommercialLicense(LicenseStatus status) {
        return status.isCommercial();
    }

    /** The license data itself is valid, whatever the dates say. */
    public static boolean isValid(LicenseStatus status) {
        return status.isValid();
    }

    /** True when there is a license and it is in force. */
    public static boolean hasActiveLicense(LicenseStatus status) {
        return status != null && status.isActive() && !status.isExpired();
    }

    /** True when a license of a known type is stored, whatever its state. */
    public static boolean hasLicense(LicenseStatus status) {
        return status != null && status.getLicenseType() != LicenseType.Undefined;
    }

    /**
     * True when the stored license can serve this application: its type is known and it is not
     * blocked (a blocked license has its own issue).
     */
    public static boolean isLicenseCompatible(LicenseStatus status) {
        return hasLicense(status) && !status.isBlocked();
    }

    /** True when the product is activated: a license of a known type that has not expired. */
    public static boolean isActivated(LicenseStatus status) {
        return hasLicense(status) && !status.isExpired();
    }

    public static boolean isTrial(LicenseInfo info) {
        return info != null && info.isTrial();
    }

    public static boolean isTrial(LicenseType type) {
        return type == LicenseType.Trial;
    }

    public static boolean isTrialLicense(LicenseInfo info) {
        return isTrial(info);
    }

    public static boolean isSubscription(LicenseInfo info) {
        return info != null && info.isSubscribed();
    }

    /** True when no license is there to use: none is stored, or its type is unknown. */
    public static boolean isLicenseUnavailable(LicenseInfo info) {
        return info == null || info.getTypeInfo().getLicenseType() == LicenseType.Undefined;
    }

    public static boolean isNotAvailable(LicenseInfo info) {
        return isLicenseUnavailable(info);
    }

    /** True when a paid license (commercial, subscription or OEM) is stored. */
    public static boolean isPurchased(LicenseStatus status) {
        if (status == null) {
            return false;
        }
        switch (status.getLicenseType()) {
            case Commercial:
            case CommercialSubscriptionUnlimited:
            case CommercialSubscriptionLimited:
            case Oem:
                return true;
            default:
                return false;
        }
    }

    /** True when the license works in limited mode only (an invalid, unblocked commercial one). */
    public static boolean isLicenseLimited(LicenseStatus status) {
        return status != null
                && LicenseFunctionalState.getByLicenseState(status.getLicenseInfo()) == LicenseFunctionalState.Limited;
    }

    /** True when the license server can be asked again about the stored key: a key that is not blocked. */
    public static boolean canRefresh(LicenseStatus status) {
        if (status == null || status.isBlocked()) {
            return false;
        }
        String key = status.getLicenseKey();
        return key != null && !key.isEmpty();
    }

    /** A vector of the endomorphism's lattice basis must hold exactly two values, none null. */
    public static void validatePoints(BigInteger[] vector, String name) {
        if (vector == null || vector.length != 2 || vector[0] == null || vector[1] == null) {
            throw new IllegalArgumentException("'" + name + "' must consist of exactly 2 (non-null) values");
        }
    }
}
