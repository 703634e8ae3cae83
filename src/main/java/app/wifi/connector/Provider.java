package app.wifi.connector;

import android.content.Context;
import android.net.wifi.WifiManager;

/**
 * Hands out the connector that (re)enables configured Wi-Fi networks.
 */
public final class Provider {
    private final Connector connector;

    public Provider(Context context) {
        this.connector = new Connector(context);
    }

    public Connector get() {
        return connector;
    }

    /** Enables configured networks through the Wi-Fi service. */
    public static final class Connector {
        private final Context context;

        Connector(Context context) {
            this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }

        /**
         * Lets the device connect to the network again, without turning away from the others.
         * Returns whether the Wi-Fi service took it.
         */
        public boolean enable(int networkId) {
            WifiManager manager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            return manager != null && manager.enableNetwork(networkId, false);
        }
    }
}
