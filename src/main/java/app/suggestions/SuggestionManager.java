package app.suggestions;

import android.app.AppOpsManager;
import android.content.Context;
import android.net.wifi.WifiManager;

/**
 * What Wi-Fi network suggestions need: the Wi-Fi manager that takes them, and the app-ops
 * manager that tells whether the app may change the Wi-Fi state. Either may be missing on a
 * device without the service.
 */
public final class SuggestionManager {
    public final Context context;
    public final WifiManager wifiManager;
    public final AppOpsManager appOpsManager;

    public SuggestionManager(Context context) {
        this.context = context.getApplicationContext();
        this.wifiManager = (WifiManager) this.context.getSystemService(Context.WIFI_SERVICE);
        this.appOpsManager = (AppOpsManager) this.context.getSystemService(Context.APP_OPS_SERVICE);
    }
}
