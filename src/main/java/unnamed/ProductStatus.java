package unnamed;

/**
 * The licence key the agent reports in the keyCurrent element of its application info: key type
 * (protectionStatus), product suite (threatsCount), application (updatesCount), install and
 * expiration dates (versionA, versionB), licence period (licenseStatus), serial (stateA), major
 * version (stateB), product name (stateC) and licence count (errorsCount).
 */
public final class ProductStatus {
    public int protectionStatus;
    public int threatsCount;
    public int updatesCount;
    public String versionA = "";
    public String versionB = "";
    public int licenseStatus;
    public String stateA = "";
    public String stateB = "";
    public String stateC = "";
    public int errorsCount;
}
