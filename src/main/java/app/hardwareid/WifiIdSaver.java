package app.hardwareid;

/**
 * Stores the hash of the Wi-Fi hardware id. Hash version 0 is MD5; any other version SHA-256.
 */
public final class WifiIdSaver extends MobileIdSaver {
    public WifiIdSaver(int hashVersion) {
        super("wifi_hardware_hashed_id", hashVersion == 0 ? "MD5" : "SHA-256");
    }
}
