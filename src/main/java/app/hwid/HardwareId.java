package app.hwid;

import com.dorrarex.components.utils.SharedUtils;

/**
 * A hardware id and the source it was read from.
 */
public final class HardwareId {
    public final SharedUtils.HardwareIdSource source;
    public final String value;

    public HardwareId(SharedUtils.HardwareIdSource source, String value) {
        this.source = source;
        this.value = value;
    }
}
