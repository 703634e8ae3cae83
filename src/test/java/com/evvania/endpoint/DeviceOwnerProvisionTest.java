package com.evvania.endpoint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.admin.DevicePolicyManager;
import android.content.Intent;
import android.os.PersistableBundle;

import kme.KmeDataRepository;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class DeviceOwnerProvisionTest {

    /**
     * Device-owner provisioning from a QR code: the platform asks for the provisioning mode with the
     * admin extras; the app answers "fully managed device" and keeps the enrollment parameters
     * (server, port, group) for the connection to the administration server.
     */
    @Test
    public void provisioningModeIsFullyManagedAndTheEnrollmentParametersAreKept() throws Exception {
        PersistableBundle extras = new PersistableBundle();
        extras.putString("kme", "");
        extras.putString("serverAddress", "ksc.example.org");
        extras.putString("serverPort", "13292");
        extras.putString("groupName", "Phones");
        Intent intent = new Intent(DevicePolicyManager.ACTION_GET_PROVISIONING_MODE)
                .putExtra(DevicePolicyManager.EXTRA_PROVISIONING_ADMIN_EXTRAS_BUNDLE, extras);

        ActivityController<DeviceOwnerProvisionActivity> controller =
                Robolectric.buildActivity(DeviceOwnerProvisionActivity.class, intent).create();

        Activity activity = controller.get();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(DevicePolicyManager.PROVISIONING_MODE_FULLY_MANAGED_DEVICE,
                shadowOf(activity).getResultIntent().getIntExtra(DevicePolicyManager.EXTRA_PROVISIONING_MODE, -1));
        JSONObject server = new JSONObject(new KmeDataRepository(activity).readPending().first)
                .getJSONObject("mdmProfileCustomData");
        assertEquals("ksc.example.org", server.getString("serverAddress"));
        assertEquals("13292", server.getString("serverPort"));
        assertEquals("Phones", server.getString("groupName"));
    }
}
