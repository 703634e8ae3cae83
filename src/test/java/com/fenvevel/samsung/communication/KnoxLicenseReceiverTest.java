package com.fenvevel.samsung.communication;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import com.evvania.KisMainIntents;
import com.evvania.kmsshared.settings.Settings;
import com.samsung.android.knox.EnterpriseDeviceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

@RunWith(RobolectricTestRunner.class)
public class KnoxLicenseReceiverTest {

    /**
     * A Knox licence activated (KNOX_LICENSE_STATUS with error code 0) on a Samsung device makes the
     * program apply the Samsung restrictions of its settings through Knox; a failed activation
     * applies nothing.
     */
    @Test
    public void activatedKnoxLicenceAppliesTheSamsungRestrictions() {
        ShadowBuild.setManufacturer("samsung");
        Context context = RuntimeEnvironment.getApplication();
        Settings settings = (Settings) KisMainIntents.appComponent.settingsProvider.get();
        settings.getSystemManagementSettings().edit().setDeveloperModeProhibited(true).commit();
        KnoxLicenseReceiver receiver = new KnoxLicenseReceiver();

        receiver.onReceive(context, licenceStatus(201));
        assertTrue(EnterpriseDeviceManager.getInstance(context).getRestrictionPolicy().isDeveloperModeAllowed());

        receiver.onReceive(context, licenceStatus(0));
        assertFalse(EnterpriseDeviceManager.getInstance(context).getRestrictionPolicy().isDeveloperModeAllowed());
    }

    private static Intent licenceStatus(int errorCode) {
        return new Intent("com.samsung.android.knox.intent.action.KNOX_LICENSE_STATUS")
                .putExtra("com.samsung.android.knox.intent.extra.KNOX_LICENSE_ERROR_CODE", errorCode);
    }
}
