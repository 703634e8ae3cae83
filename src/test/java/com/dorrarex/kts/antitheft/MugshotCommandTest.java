package com.dorrarex.kts.antitheft;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.view.SurfaceHolder;

import adminserver.AdministrationServer;
import app.antitheft.mugshot.CameraSurface;

import com.dorrarex.kts.antitheft.photo.CameraPreview;

import java.io.File;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * The server's GetPhotoFromDevice opens the capture screen, which takes a photo with the front
 * camera and stores it; the photo goes back to the server.
 */
@RunWith(RobolectricTestRunner.class)
public class MugshotCommandTest {

    @Test(timeout = 60000)
    public void mugshotOpensTheFrontCameraAndStoresThePhoto() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(0, front);

        AdministrationServer server = ServerCommands.start();
        server.queueCustomCommand("cmd-1", "GetPhotoFromDevice", Collections.emptyMap());
        ServerCommands.sync();

        Intent capture = null;
        for (int i = 0; i < 100 && capture == null; i++) {
            Thread.sleep(100);
            capture = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertNotNull("capture screen started", capture);
        assertEquals(CameraPreview.class.getName(), capture.getComponent().getClassName());

        CameraPreview preview = Robolectric.buildActivity(CameraPreview.class, capture).setup().get();
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());
        CameraSurface surface = (CameraSurface) ((android.view.ViewGroup) preview.findViewById(android.R.id.content)).getChildAt(0);
        ShadowSurfaceView.FakeSurfaceHolder holder = ((ShadowSurfaceView) org.robolectric.shadow.api.Shadow.extract(surface)).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }

        File[] photos = new File(context.getFilesDir(), CameraSurface.PHOTO_DIRECTORY).listFiles();
        assertNotNull("photo directory", photos);
        assertTrue("a photo stored", photos.length == 1);
        String status = ServerCommands.status(server, "cmd-1");
        assertTrue(status, status.contains("<cc-status>2</cc-status>") && status.contains("<name>Image</name><data xsi:type=\"xsd:base64Binary\">"));
        server.close();
    }
}
