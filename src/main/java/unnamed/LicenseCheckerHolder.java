/*
 * Holds one LicenseFeatureChecker, created at construction and returned by getChecker.
 */
package unnamed;

public class LicenseCheckerHolder {
    LicenseFeatureChecker checker;

    public LicenseCheckerHolder() {
        this.checker = new LicenseFeatureChecker(null);
    }

    public LicenseFeatureChecker getChecker() {
        return this.checker;
    }
}
