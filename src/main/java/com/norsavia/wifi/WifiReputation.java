package com.norsavia.wifi;

import android.content.Context;

import com.dorrarex.components.utils.annotations.PublicAPI;
import com.norsavia.license.SdkLicenseViolationException;
import com.norsavia.wifi.impl.BaseWifiReputationImpl;
import com.norsavia.wifi.impl.CloudWifiReputationImpl;

import java.io.IOException;

/**
 * This class contains methods for getting Web Reputation information about connected
 * WiFi access point.
 * <p />
 * Usage example:
 * <pre class="prettyprint linenums ">
 * Context = ...;
 * try {
 * 		WifiReputation mWifiReputation = new WifiReputation(context);
 * 		boolean isCurrentNetworkSafe = mWifiReputation.isCurrentNetworkSafe();
 * 	...
 * } catch (SdkLicenseViolationException e) {
 * 	// Handle exceptions here
 * }
 * </pre>
 */

@PublicAPI
public final class WifiReputation {
    private BaseWifiReputationImpl mWifiReputationImpl;

    /**
     * Constructor.
     * <p />
     *
     * @param context The Android context.
     * @throws SdkLicenseViolationException if current SDK is not allowed.
     */
    public WifiReputation(Context context) throws SdkLicenseViolationException {
        // Constructing the implementation registers it with the shared WifiDaemon. The daemon at
        // once pushes the current Wi-Fi state into it, so the connected access point is known
        // before the first query.
        mWifiReputationImpl = new CloudWifiReputationImpl(context);
    }

    /**
     * Checks Web Reputation information about current WiFi connection. It defines if current WiFi
     * point is reported as protected or not.
     * <p />
     *
     * @throws IOException when there is a problem with connection to the reputation service.
     * @return true if Web Reputation points that current WiFi is Protected.
     */
    public boolean isCurrentNetworkSafe() throws IOException {
        // Anything other than a Protected verdict yields false. This includes having no connected
        // Wi-Fi or an access point with an empty SSID or BSSID.
        return mWifiReputationImpl.isCurrentNetworkSafe();
    }

    /**
     * Sets User's WifiStateChangedListener. The listener will be notified about changing of Wifi's
     * state.
     * <p />
     *
     * @param listener The WifiStateChangedListener.
     */
    public void setOnWifiStateChangedListener(WifiStateChangedListener listener) {
        // The listener is kept only through a weak reference, so the caller must hold its own
        // strong reference or notifications stop. The current state is delivered immediately, on
        // the calling thread.
        mWifiReputationImpl.setOnWifiStateChangedListener(listener);
    }
}
