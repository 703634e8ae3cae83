package com.dorrarex.kts.antitheft.photo;

import app.log.AppLog;
import app.core3.ApplicationComponent;
import app.log.LogSink;
import app.antitheft.mugshot.CameraSurface;
import app.antitheft.mugshot.CaptureHost;

import android.hardware.Camera;
import android.os.Bundle;
import android.view.Window;

import com.dorrarex.kts.antitheft.AntiTheftEventBus;
import com.dorrarex.kts.antitheft.CompletedEvent;
import com.dorrarex.kts.antitheft.ErrorEvent;
import com.dorrarex.view.BaseAppCompatActivity;
import com.evvania.App;
import com.evvania.events.ScanEvent;

import java.util.Iterator;
import java.util.Set;

/**
 * Opens the front camera and hands it to a CameraSurface. Any failure while opening is reported on
 * the anti-theft event bus and the activity closes.
 */
public class CameraPreview extends BaseAppCompatActivity implements CaptureHost {

    public AntiTheftEventBus alarmEvents;
    public Camera mCamera;

    /**
     * Logs to every registered sink and releases the camera so it is not held after the activity
     * finishes. It then posts an ErrorEvent, and it also works when no camera was opened.
     */
    public final void handlePhotoError(Exception exc) {
        String message = "photoError: " + exc;
        String tag = AppLog.tag("CameraPreview");
        Iterator iterator = ((Set) AppLog.getInstance().sinks).iterator();
        while (iterator.hasNext()) {
            ((LogSink) iterator.next()).log(tag, message, exc);
        }
        Camera camera = this.mCamera;
        if (camera != null) {
            camera.release();
            this.mCamera = null;
        }
        this.alarmEvents.post(new ErrorEvent(exc));
        finish();
    }

    @Override // androidx.fragment.app.FragmentActivity, androidx.activity.ComponentActivity, android.app.Activity
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        ApplicationComponent component = App.component;
        this.activityLifecycleEventEmitter = (ScanEvent) component.activityEventsProvider.get();
        this.alarmEvents = (AntiTheftEventBus) component.antiTheftEventBusProvider.get();
        toString();
        getDelegate().requestWindowFeature(1);
        Window window = getWindow();
        window.addFlags(2623446);
        try {
            int numberOfCameras = Camera.getNumberOfCameras();
            Camera camera = null;
            Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
            int cameraIndex = 0;
            // Open the first front-facing camera, if any
            while (true) {
                if (cameraIndex >= numberOfCameras) {
                    break;
                }
                Camera.getCameraInfo(cameraIndex, cameraInfo);
                if (cameraInfo.facing == 1) {
                    camera = Camera.open(cameraIndex);
                    break;
                }
                cameraIndex++;
            }
            // Stays null when the device has no front-facing camera, and the surface is still
            // built with that null.
            this.mCamera = camera;
            setContentView(new CameraSurface(this, this, this.mCamera));
            window.setLayout(4, 4);
        } catch (Exception e) {
            // After the error path a CompletedEvent is posted as well, so listeners receive both
            // an ErrorEvent and completion.
            handlePhotoError(e);
            this.alarmEvents.post(CompletedEvent.INSTANCE);
        }
    }
}
