package com.fenvevel.remotecontrol;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import adminserver.AdministrationServer;
import android.content.Intent;
import android.os.Looper;

import com.dorrarex.kts.antitheft.ServerCommands;
import com.fenvevel.remotecontrol.mediaprojection.MediaProjectionService;

import intents.MediaProjectionIntents;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class RemoteSessionTimeoutTest {

    /** No answer comes: the session gives up after its timeout and the request fails on the server. */
    @Test(timeout = 150000)
    public void unansweredSessionReportsItsFailure() throws Exception {
        try (AdministrationServer server = AdministrationServer.start(0)) {
            ServiceController<MediaProjectionService> service = ServerRemoteSessionRequestTest.accept(server);
            Intent stop;
            do {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(100);
                stop = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            } while (stop == null || !stop.hasExtra(MediaProjectionIntents.EXTRA_DISCONNECT_REASON));
            service.withIntent(stop).startCommand(0, 2).destroy();
            String status = ServerCommands.statusWith(server, "<cc-id>rdp-1</cc-id><cc-status>3</cc-status>");
            assertTrue(status, status.contains("GeneralError"));
        }
    }
}
