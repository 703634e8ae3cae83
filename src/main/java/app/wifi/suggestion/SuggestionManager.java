package app.wifi.suggestion;

import android.app.AppOpsManager;
import android.content.Context;
import android.net.wifi.WifiManager;

/**
 * What network suggestions need: the Wi-Fi service that takes them and the app-ops service that
 * tells whether this app may change the Wi-Fi state. Either is null on a device without it.
 */
public final class SuggestionManager {
    public final Context context;
    public final WifiManager wifiManager;
    public final AppOpsManager appOpsManager;

    public SuggestionManager(Context context) {
        this.context = context;
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.wifiManager = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        this.appOpsManager = (AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE);
    }
}
