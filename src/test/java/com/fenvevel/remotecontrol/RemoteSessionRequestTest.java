package com.fenvevel.remotecontrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.dorrarex.composeview.ComposeSemantics;
import com.evvania.R;
import com.evvania.endpoint.EndpointLicenseState;
import com.fenvevel.remotecontrol.mediaprojection.MediaProjectionService;
import com.fenvevel.remotecontrol.ui.request.RemoteSessionRequestActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import remotecomponents.ComponentProvider;
import remotecontroldi.RemoteControlComponentImpl;

/**
 * The administrator asks to see the screen: the request screen shows it, the user accepts, grants
 * the capture and the sharing service starts.
 */
@RunWith(RobolectricTestRunner.class)
public class RemoteSessionRequestTest {

    @After
    public void releaseProcessState() throws ReflectiveOperationException {
        unnamed.ProcessState.release();
    }

    /** A published result marks the endpoint as sending results to the administration server. */
    @Test
    public void publishedResultMarksTheEndpointSending() throws Exception {
        ShadowEnvironment.addExternalDir("sdcard");
        RemoteControlFacadeImpl facade = (RemoteControlFacadeImpl)
                ((RemoteControlComponentImpl) ComponentProvider.remoteControlComponent()).remoteControlFacadeProvider.get();
        EndpointLicenseState state = (EndpointLicenseState) facade.getEndpointStateProvider().get();
        facade.publishRdpResult(new RdpResultEvent("session-1", RemoteControlFacade.RdpResultState.WaitingForUserPermission));

        long deadline = System.currentTimeMillis() + 5000;
        while (!state.isSending() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
        }
        assertTrue(state.isSending());
    }

    @Test
    public void acceptedRequestStartsTheScreenSharingService() {
        Application app = RuntimeEnvironment.getApplication();
        // A device has an external storage volume; the issues that the request raises read it.
        ShadowEnvironment.addExternalDir("sdcard");
        RemoteControlFacadeImpl facade = (RemoteControlFacadeImpl)
                ((RemoteControlComponentImpl) ComponentProvider.remoteControlComponent()).remoteControlFacadeProvider.get();
        facade.publishRdpResult(new RdpResultEvent("session-1", RemoteControlFacade.RdpResultState.WaitingForUserPermission));

        RemoteSessionRequestActivity activity = Robolectric.buildActivity(RemoteSessionRequestActivity.class,
                new Intent(app, RemoteSessionRequestActivity.class).putExtra(RemoteSessionRequestActivity.EXTRA_IGNORE_AUTO_START, true)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(app).clearStartedServices();
        assertNotNull("request shown", ComposeSemantics.find(activity,
                activity.getString(R.string.remote_control_request_screen_description)::equals));
        ComposeSemantics.click(ComposeSemantics.find(activity, activity.getString(R.string.remote_control_request_screen_accept)::equals));
        shadowOf(Looper.getMainLooper()).idle();
        Intent capture = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertNotNull(capture);
        // The result reaches the view model at once; the connecting dialog that follows animates
        // until the administrator answers, so the looper is not idled past it.
        shadowOf(activity).receiveResult(capture, Activity.RESULT_OK, new Intent());

        Intent started = shadowOf(app).getNextStartedService();
        assertNotNull("screen sharing service started", started);
        assertEquals(MediaProjectionService.class.getName(), started.getComponent().getClassName());
    }
}
