package deviceid;

import app.hwid.HardwareId;

/**
 * Chooses which hardware id the device is known by.
 */
public interface HardwareIdSelector {
    /** The id to keep, given the one kept so far. */
    HardwareId resolveId(HardwareId current);
}
