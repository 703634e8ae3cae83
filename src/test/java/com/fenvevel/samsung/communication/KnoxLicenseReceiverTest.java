package com.fenvevel.samsung.communication;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import com.samsung.android.knox.EnterpriseDeviceManager;
import com.samsung.android.knox.restriction.RestrictionPolicy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

import start.BehindSdk;
import start.Licence;
import start.ServerPolicy;

@RunWith(RobolectricTestRunner.class)
public class KnoxLicenseReceiverTest {

    /**
     * A Knox licence activated (KNOX_LICENSE_STATUS with error code 0) on a Samsung device makes the
     * program apply the Samsung restrictions of the server's policy through Knox; a failed
     * activation applies nothing. A later policy reaches Knox with its sync.
     */
    @Test(timeout = 60000)
    public void activatedKnoxLicenceAppliesTheSamsungRestrictionsOfEachPolicy() throws Exception {
        ShadowBuild.setManufacturer("samsung");
        Context context = RuntimeEnvironment.getApplication();
        BehindSdk.start();
        Licence.activate();
        ServerPolicy.sync("{\"DeviceProhibitDeveloperMode\": true}");
        KnoxLicenseReceiver receiver = new KnoxLicenseReceiver();
        RestrictionPolicy knox = EnterpriseDeviceManager.getInstance(context).getRestrictionPolicy();

        receiver.onReceive(context, licenceStatus(201));
        assertTrue(knox.isDeveloperModeAllowed());

        receiver.onReceive(context, licenceStatus(0));
        assertFalse(knox.isDeveloperModeAllowed());

        ServerPolicy.sync("{\"DeviceProhibitDeveloperMode\": false, \"SamsungAllowSdCardMove\": false}");
        assertTrue(knox.isDeveloperModeAllowed());
        assertFalse(knox.isSDCardMoveAllowed());
    }

    private static Intent licenceStatus(int errorCode) {
        return new Intent("com.samsung.android.knox.intent.action.KNOX_LICENSE_STATUS")
                .putExtra("com.samsung.android.knox.intent.extra.KNOX_LICENSE_ERROR_CODE", errorCode);
    }
}
