package com.fenvevel.remotecontrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import adminserver.AdministrationServer;

import com.dorrarex.composeview.ComposeSemantics;
import com.evvania.KisMainIntents;
import com.evvania.R;
import com.evvania.endpoint.CommandAttributes;
import com.evvania.endpoint.SyncManager;
import com.evvania.issues.IssueController;
import com.evvania.issues.RemoteControlRequestIssue;
import com.fenvevel.remotecontrol.ui.request.RemoteSessionRequestActivity;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import start.ServerPolicy;

@RunWith(RobolectricTestRunner.class)
public class ServerRemoteSessionRequestTest {

    /**
     * The administrator asks to see the screen: the request comes with a sync as a custom command,
     * raises its issue and opens the request screen, which shows it.
     */
    @Test(timeout = 90000)
    public void serversRequestRaisesItsIssueAndOpensTheRequestScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // A device has an external storage volume; the issues that the request raises read it.
        ShadowEnvironment.addExternalDir("sdcard");
        try (AdministrationServer server = AdministrationServer.start(0)) {
            ServerPolicy.pointAt(server);
            server.queueCustomCommand("rdp-1", CommandAttributes.REMOTE_SESSION_REQUEST, Collections.emptyMap());
            SyncManager syncManager = KisMainIntents.appComponent.syncProvider.get();
            syncManager.requestSync(true);
            syncManager.getCurrentSyncTask().get(60, TimeUnit.SECONDS);
        }
        shadowOf(Looper.getMainLooper()).idle();

        IssueController issues = (IssueController) KisMainIntents.appComponent.issuesProvider.get();
        assertTrue("issue raised", issues.registry.getIssues().get("RemoteControlRequestIssue") instanceof RemoteControlRequestIssue);
        Intent screen = shadowOf(app).getNextStartedActivity();
        assertNotNull("request screen opened", screen);
        assertEquals(RemoteSessionRequestActivity.class.getName(), screen.getComponent().getClassName());
        RemoteSessionRequestActivity activity = Robolectric.buildActivity(RemoteSessionRequestActivity.class, screen).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull("request shown", ComposeSemantics.find(activity,
                activity.getString(R.string.remote_control_request_screen_description)::equals));
    }
}
