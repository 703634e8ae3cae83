package com.evvania.device;

import android.content.Context;

/**
 * Gives the Wi-Fi restriction the context the device's Wi-Fi state broadcasts are received on.
 */
public final class WifiEventInteractor {
    public final Context context;

    public WifiEventInteractor(Context context) {
        this.context = context.getApplicationContext();
    }
}
