/*
 * Gives tasks the current license; ServerRequestTask reads its ticket code.
 */
package unnamed;

public interface LicenseManager {
    void attachRefreshTask(RefreshTask refreshTask);

    LicenseState getLicenseState();
}
