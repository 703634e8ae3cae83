package com.norsavia.internal.kpsn;

import app.sdk.SdkFacade;

/**
 * KSN proxies the cloud requests go through. The init settings are taken when the SDK starts;
 * later changes are applied to the running SDK with {@link #updateKsnProxySettings}.
 */
public final class KsnProxyConfigurator {
    private static KsnProxy[] sInitSettings = new KsnProxy[0];
    private static KsnProxy[] sCurrentSettings = new KsnProxy[0];

    private KsnProxyConfigurator() {
    }

    /**
     * Sets the proxies to use from the next SDK start on.
     */
    public static synchronized void setInitSettings(KsnProxy[] proxies) {
        sInitSettings = proxies != null ? proxies.clone() : new KsnProxy[0];
        if (!SdkFacade.initialized) {
            sCurrentSettings = sInitSettings;
        }
    }

    /**
     * Applies the proxies to the running SDK.
     *
     * @return false when the SDK is not running, so the settings could not be applied
     */
    public static synchronized boolean updateKsnProxySettings(KsnProxy[] proxies) {
        if (!SdkFacade.initialized) {
            return false;
        }
        sCurrentSettings = proxies != null ? proxies.clone() : new KsnProxy[0];
        return true;
    }
}
