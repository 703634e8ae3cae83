package app.wifi.state;

import android.content.Context;
import android.net.wifi.WifiManager;
import app.lanvavia.EventBus;
import app.wifi2.WifiNetworksSync;
import app.wiring.SwitchingEventListener;
import com.evvania.events.BaseKesEventRepository;
import javax.inject.Provider;

/**
 * Brings the Wi-Fi networks of the policy onto the device each time a synchronization with the
 * administration server finishes while Wi-Fi is on.
 */
public final class NetworkEnabler {
    /** The listener id whose events reach this enabler. */
    static final int SYNC_FINISHED_HANDLER = 5;

    public final Context context;
    /** The settings, read when the networks are applied. */
    public final Provider configProvider;
    public final EventBus eventBus;
    /** The synchronizer of the Wi-Fi networks, made on first use. */
    public final Provider networksSyncProvider;
    public final WifiManager wifiManager;

    public NetworkEnabler(Context context, Provider configProvider, EventBus eventBus, Provider networksSyncProvider) {
        this.context = context;
        this.configProvider = configProvider;
        this.eventBus = eventBus;
        this.networksSyncProvider = networksSyncProvider;
        this.wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        ((BaseKesEventRepository) eventBus).addListener(new SwitchingEventListener(this, SYNC_FINISHED_HANDLER));
    }

    /** Applies the networks of the policy in the given settings to the device. */
    public void applyConfiguration(Object settings) {
        ((WifiNetworksSync) networksSyncProvider.get()).syncNetworks();
    }
}
