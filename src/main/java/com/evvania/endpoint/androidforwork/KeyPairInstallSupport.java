package com.evvania.endpoint.androidforwork;

import android.os.Build;

/**
 * Whether an admin app can install a private key with its certificate into the system key chain
 * (DevicePolicyManager.installKeyPair, Android 5.0 and later).
 */
final class KeyPairInstallSupport {
    private KeyPairInstallSupport() {
    }

    static boolean isAvailable() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }
}
