/*
 * Handles an install-referrer broadcast by reading the "referrer" extra, decoding an activation
 * code from it with ApkActivationCodeReader, and storing that code in the license section of the
 * shared Settings2 instance. Missing extras or an empty referrer are logged as warnings, while a
 * referrer that decodes to nothing is dropped silently.
 */
package com.evvania.kmsshared;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import unnamed.ApkActivationCodeReader;
import unnamed.LicenseSettings;
import unnamed.Settings2;

public class InstallReferrerReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        KMSLog.debug("InstallReferrerReceiver", "Got com.android.vending.INSTALL_REFERRER");
        Bundle extras = intent.getExtras();
        if (extras != null) {
            String referrerStr = extras.getString("referrer");
            // TextUtils.isEmpty treats null and "" alike, so a missing "referrer" key also takes
            // the warning branch.
            if (!TextUtils.isEmpty(referrerStr)) {
                String activationCode = ApkActivationCodeReader.decodeComment(referrerStr);
                // Only a non-empty decoded code is written, so a referrer that yields nothing
                // never replaces a stored code with an empty one.
                if (!TextUtils.isEmpty(activationCode)) {
                    KMSLog.debug("InstallReferrerReceiver", "Saving activation code to settings.");
                    // Section 15 holds the license settings; key 11 is the activation code.
                    LicenseSettings licenseSettings = (LicenseSettings) Settings2.instance.getSection(15);
                    licenseSettings.setValue(11, (Object) activationCode);
                    licenseSettings.save();
                }
            } else {
                KMSLog.warning("InstallReferrerReceiver", "Install referer str is empty");
            }
        } else {
            KMSLog.warning("InstallReferrerReceiver", "Install referer extras are null");
        }
    }
}
