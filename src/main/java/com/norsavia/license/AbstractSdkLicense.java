/*
 * Base for SDK licences, giving no-op configure and init hooks and an expiry check that compares
 * current Unix seconds with getLicenseKeyExpireDate.
 */
package com.norsavia.license;

import android.content.Context;

import com.norsavia.settings.Settings;

public abstract class AbstractSdkLicense implements SdkLicense {

    public void configure(Settings settings) {
    }

    public void init(final Context context) {
    }

    public abstract boolean isClientIDExpired();

    public boolean isLicenseExpired() {
        return ((System.currentTimeMillis() / 1000) > getLicenseKeyExpireDate());
    }
}
