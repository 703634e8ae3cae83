package com.fenvevel.remotecontrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import adminserver.AdministrationServer;

import com.dorrarex.composeview.ComposeSemantics;
import com.dorrarex.kts.antitheft.ServerCommands;
import com.evvania.KisMainIntents;
import com.evvania.R;
import com.evvania.endpoint.CommandAttributes;
import com.evvania.issues.IssueController;
import com.evvania.issues.RemoteControlRequestIssue;
import com.evvania.libadminkit.proxy.WebRtcIceCandidate;
import com.fenvevel.remotecontrol.RemoteControlFacade.RdpDisconnectReason;
import com.fenvevel.remotecontrol.events.RemoteSessionConnectionState;
import com.fenvevel.remotecontrol.mediaprojection.MediaProjectionService;
import com.fenvevel.remotecontrol.ui.request.RemoteSessionRequestActivity;

import intents.MediaProjectionIntents;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import remotecomponents.ComponentProvider;
import remotecontroldi.RemoteControlComponentImpl;
import start.BehindSdk;
import start.Licence;
import start.ServerPolicy;

@RunWith(RobolectricTestRunner.class)
public class ServerRemoteSessionRequestTest {

    /**
     * The administrator asks to see the screen: the request comes with a sync as a custom command,
     * raises its issue and opens the request screen. The user accepts: the offer goes back with the
     * command's status, the administrator's answer comes with the next sync and connects the
     * session, and the session's end reaches the server as the command's final status.
     */
    @Test(timeout = 150000)
    public void acceptedRequestIsConnectedByTheServersAnswerAndReportsItsEnd() throws Exception {
        try (AdministrationServer server = AdministrationServer.start(0)) {
            Application app = RuntimeEnvironment.getApplication();
            ServiceController<MediaProjectionService> service = accept(server);
            server.queueSessionAnswer("rdp-1", CommandAttributes.REMOTE_SESSION_REQUEST, "v=0 answer",
                    new WebRtcIceCandidate("0", 0, "candidate:1 1 udp 2122260223 admin.local 50000 typ host").getXml());
            ServerCommands.sync();
            RemoteSessionConnectionStateHolder state = (RemoteSessionConnectionStateHolder) ((RemoteControlComponentImpl) ComponentProvider
                    .remoteControlComponent()).connectionProvider.get();
            for (int i = 0; i < 100 && state.getRemoteSessionState() != RemoteSessionConnectionState.Connected; i++) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(100);
            }
            assertEquals(RemoteSessionConnectionState.Connected, state.getRemoteSessionState());

            // The user ends the session from its notification.
            service.withIntent(MediaProjectionIntents.disconnectIntent(app, true, RdpDisconnectReason.EndedByUser)).startCommand(0, 2).destroy();
            assertNotNull("end reported", ServerCommands.statusWith(server, "<cc-id>rdp-1</cc-id><cc-status>2</cc-status><cc-final>true</cc-final>"));
        }
    }

    /** The request comes with a sync and the user accepts it: the sharing service starts and sends its offer. */
    static ServiceController<MediaProjectionService> accept(AdministrationServer server) throws Exception {
        Application app = BehindSdk.start();
        Licence.activate();
        // A device has an external storage volume; the issues that the request raises read it.
        ShadowEnvironment.addExternalDir("sdcard");
        ServerPolicy.pointAt(server);
        server.queueCustomCommand("rdp-1", CommandAttributes.REMOTE_SESSION_REQUEST, Collections.emptyMap());
        ServerCommands.sync();
        shadowOf(Looper.getMainLooper()).idle();

        IssueController issues = (IssueController) KisMainIntents.appComponent.issuesProvider.get();
        assertTrue("issue raised", issues.registry.getIssues().get("RemoteControlRequestIssue") instanceof RemoteControlRequestIssue);
        Intent screen = shadowOf(app).getNextStartedActivity();
        assertEquals(RemoteSessionRequestActivity.class.getName(), screen.getComponent().getClassName());
        RemoteSessionRequestActivity activity = Robolectric.buildActivity(RemoteSessionRequestActivity.class, screen).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(app).clearStartedServices();
        ComposeSemantics.click(ComposeSemantics.find(activity, activity.getString(R.string.remote_control_request_screen_accept)::equals));
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent());
        ServiceController<MediaProjectionService> service =
                Robolectric.buildService(MediaProjectionService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        assertNotNull("offer sent with the request's status",
                ServerCommands.statusWith(server, "<cc-id>rdp-1</cc-id><cc-status>1</cc-status><cc-final>false</cc-final><cc-sdp>v=0"));
        return service;
    }
}
