/*
 * Configures an open network by adding one step to the base configurator: the configuration allows
 * no key management.
 */
package unnamed;

import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiConfiguration.KeyMgmt;
import android.net.wifi.WifiManager;

public final class OpenSecurityHandler
        extends BaseWifiConfigurator<OpenConfig> {
    public OpenSecurityHandler(OpenConfig config) {
        super(config);
    }

    @Override
    public final void applyExtraSettings(Context context, WifiManager wifiManager, WifiConfiguration configuration) {
        // Sets the NONE bit without clearing any key-management bits already set.
        configuration.allowedKeyManagement.set(KeyMgmt.NONE);
    }
}
