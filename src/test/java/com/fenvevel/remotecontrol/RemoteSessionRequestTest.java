package com.fenvevel.remotecontrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.fenvevel.remotecontrol.mediaprojection.MediaProjectionService;
import com.fenvevel.remotecontrol.ui.request.RemoteSessionRequestActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import remotecomponents.ComponentProvider;
import remotecontroldi.RemoteControlComponentImpl;

/** The administrator asks to see the screen: the user accepts, grants the capture and the sharing service starts. */
@RunWith(RobolectricTestRunner.class)
public class RemoteSessionRequestTest {

    @Test
    public void acceptedRequestStartsTheScreenSharingService() {
        Application app = RuntimeEnvironment.getApplication();
        RemoteControlFacadeImpl facade = (RemoteControlFacadeImpl)
                ((RemoteControlComponentImpl) ComponentProvider.remoteControlComponent()).remoteControlFacadeProvider.get();
        facade.publishRdpResult(new RdpResultEvent("session-1", RemoteControlFacade.RdpResultState.WaitingForUserPermission));

        RemoteSessionRequestActivity activity = Robolectric.buildActivity(RemoteSessionRequestActivity.class,
                new Intent(app, RemoteSessionRequestActivity.class).putExtra(RemoteSessionRequestActivity.EXTRA_IGNORE_AUTO_START, true)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(app).clearStartedServices();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent capture = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertNotNull(capture);
        shadowOf(activity).receiveResult(capture, Activity.RESULT_OK, new Intent());
        shadowOf(Looper.getMainLooper()).idle();

        Intent started = shadowOf(app).getNextStartedService();
        assertNotNull("screen sharing service started", started);
        assertEquals(MediaProjectionService.class.getName(), started.getComponent().getClassName());
    }
}
