package com.fenvevel.samsung.kme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.evvania.KisMainActivity;
import com.evvania.KisMainIntents;
import com.evvania.endpoint.EndpointSettings;
import com.evvania.endpoint.SyncManager;
import com.evvania.settings.SimplePreferences;

import kme.KmeDataRepository;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class KnoxEnrollmentReceiverTest {

    /**
     * Knox Mobile Enrollment ends: the server parameters kept at provisioning become the
     * administration server connection, the enrollment is remembered and the main screen opens.
     */
    @Test
    public void enrollmentAppliesTheKeptServerParameters() {
        Application app = RuntimeEnvironment.getApplication();
        new KmeDataRepository(app).setKmeParams("{\"deviceCustomData\":{\"userName\":\"user@example.org\",\"password\":\"\"},"
                + "\"mdmProfileCustomData\":{\"serverAddress\":\"ksc.example.org\",\"serverPort\":\"13292\",\"groupName\":\"Phones\",\"eulas\":\"\"}}", "");

        new KnoxEnrollmentReceiver().onReceive(app, new Intent());

        EndpointSettings endpoint = ((SyncManager) KisMainIntents.appComponent.endpointProvider.get()).getEndpointStateController().getState();
        assertEquals("ksc.example.org", endpoint.host);
        assertEquals(Integer.valueOf(13292), endpoint.port);
        assertEquals("Phones", endpoint.group);
        assertEquals("user@example.org", endpoint.address);
        assertTrue(new SimplePreferences(app).preferences.getBoolean(SimplePreferences.Key.KME_WAS_ENROLLED.value, false));
        assertEquals(KisMainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
