package app.antitheft.mugshot;

import android.content.Context;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Shows the camera preview and takes one photo as soon as the surface exists. The photo is saved
 * as JPEG under files/mugshots, the camera is released and the host closes. A missing camera or
 * any camera error goes to the host.
 */
public final class CameraSurface extends SurfaceView implements SurfaceHolder.Callback, Camera.PictureCallback {
    public static final String PHOTO_DIRECTORY = "mugshots";

    public final CaptureHost host;
    public Camera camera;

    public CameraSurface(Context context, CaptureHost host, Camera camera) {
        super(context);
        this.host = host;
        this.camera = camera;
        getHolder().addCallback(this);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (camera == null) {
            MugshotCommand.onPhotoFailed();
            host.handlePhotoError(new IllegalStateException("No front camera"));
            return;
        }
        try {
            camera.setPreviewDisplay(holder);
            camera.startPreview();
            camera.takePicture(null, null, this);
        } catch (IOException | RuntimeException e) {
            MugshotCommand.onPhotoFailed();
            host.handlePhotoError(e);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // The photo is taken once on creation; a resized surface changes nothing.
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (camera != null) {
            camera.stopPreview();
        }
    }

    @Override
    public void onPictureTaken(byte[] data, Camera taken) {
        File directory = new File(getContext().getFilesDir(), PHOTO_DIRECTORY);
        File photo = new File(directory, "mugshot_" + System.currentTimeMillis() + ".jpg");
        try {
            if (!directory.isDirectory() && !directory.mkdirs()) {
                throw new IOException("Cannot create " + directory);
            }
            try (FileOutputStream out = new FileOutputStream(photo)) {
                out.write(data);
            }
        } catch (IOException e) {
            MugshotCommand.onPhotoFailed();
            host.handlePhotoError(e);
            return;
        }
        taken.release();
        camera = null;
        MugshotCommand.onPhotoSaved(photo);
        host.finish();
    }
}
