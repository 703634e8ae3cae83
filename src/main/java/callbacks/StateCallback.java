package callbacks;

import app.license.LicenseTypeProvider;

import com.evvania.endpoint.license.LicenseExpiryCalculator;
import com.evvania.licensing.LicenseType;

/**
 * Gives the type of the license key whose expiry the calculator follows, read from its license
 * data each time; Undefined while there is no data or no type. The kind names the caller.
 */
public final class StateCallback implements LicenseTypeProvider {
    public final LicenseExpiryCalculator calculator;
    public final int kind;

    public StateCallback(LicenseExpiryCalculator calculator, int kind) {
        this.calculator = calculator;
        this.kind = kind;
    }

    @Override
    public LicenseType getLicenseType() {
        if (this.calculator.licenseData == null || this.calculator.licenseData.licenseType == null) {
            return LicenseType.Undefined;
        }
        return this.calculator.licenseData.licenseType;
    }
}
