package wifi.config2;

import wifi.base.WifiConfigBase;

/**
 * Adds nothing to WifiConfigBase and only passes the three arguments through.
 */
public final class WifiConfigTemplate extends WifiConfigBase {
    public WifiConfigTemplate(String str, boolean allowBroadcast, boolean allowAutoJoin) {
        super(str, allowBroadcast, allowAutoJoin);
    }
}
