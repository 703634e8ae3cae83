/*
 * Declares one accessor for a license's LicenseType.
 */
package app.license;

import com.evvania.licensing.LicenseType;

public interface LicenseTypeProvider {
    LicenseType getLicenseType();
}
