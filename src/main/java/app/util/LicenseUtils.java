package app.util;

import app.license.LicenseStatus;
import java.math.BigInteger;

/**
 * License checks, and the check of the lattice vectors of a curve's endomorphism parameters.
 */
public final class LicenseUtils {
    private LicenseUtils() {
    }

    /** True when there is a license and it is in force. */
    public static boolean hasActiveLicense(LicenseStatus status) {
        return status != null && status.isActive() && !status.isExpired();
    }

    /** A vector of the endomorphism's lattice basis must hold exactly two values, none null. */
    public static void validatePoints(BigInteger[] vector, String name) {
        if (vector == null || vector.length != 2 || vector[0] == null || vector[1] == null) {
            throw new IllegalArgumentException("'" + name + "' must consist of exactly 2 (non-null) values");
        }
    }
}
