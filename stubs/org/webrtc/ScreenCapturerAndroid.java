// Stand-in for WebRTC's ScreenCapturerAndroid (org.webrtc, not served): captures the screen through a media projection.
package org.webrtc;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;

/**
 * Screen capture granted by the media projection permission result. The projection is taken on
 * startCapture and given back on stopCapture; where the system grants none, the observer is told
 * that capture did not start.
 */
public class ScreenCapturerAndroid implements VideoCapturer {

    private final Intent mediaProjectionPermissionResultData;
    private final MediaProjection.Callback mediaProjectionCallback;
    private Context context;
    private CapturerObserver capturerObserver;
    private SurfaceTextureHelper surfaceTextureHelper;
    private MediaProjection mediaProjection;
    private int width;
    private int height;
    private boolean disposed;

    public ScreenCapturerAndroid(Intent mediaProjectionPermissionResultData, MediaProjection.Callback mediaProjectionCallback) {
        this.mediaProjectionPermissionResultData = mediaProjectionPermissionResultData;
        this.mediaProjectionCallback = mediaProjectionCallback;
    }

    @Override
    public synchronized void initialize(SurfaceTextureHelper surfaceTextureHelper, Context context, CapturerObserver capturerObserver) {
        checkNotDisposed();
        if (capturerObserver == null) {
            throw new RuntimeException("capturerObserver not set.");
        }
        this.surfaceTextureHelper = surfaceTextureHelper;
        this.context = context;
        this.capturerObserver = capturerObserver;
    }

    @Override
    public synchronized void startCapture(int width, int height, int framerate) {
        checkNotDisposed();
        this.width = width;
        this.height = height;
        MediaProjectionManager manager = (MediaProjectionManager) context.getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        mediaProjection = manager == null ? null
                : manager.getMediaProjection(Activity.RESULT_OK, mediaProjectionPermissionResultData);
        if (mediaProjection == null) {
            capturerObserver.onCapturerStarted(false);
            return;
        }
        mediaProjection.registerCallback(mediaProjectionCallback, surfaceTextureHelper == null ? null : surfaceTextureHelper.getHandler());
        capturerObserver.onCapturerStarted(true);
    }

    @Override
    public synchronized void stopCapture() {
        checkNotDisposed();
        if (mediaProjection != null) {
            mediaProjection.unregisterCallback(mediaProjectionCallback);
            mediaProjection.stop();
            mediaProjection = null;
        }
        capturerObserver.onCapturerStopped();
    }

    /** Goes on capturing at a new size. */
    public synchronized void changeCaptureFormat(int width, int height, int framerate) {
        checkNotDisposed();
        this.width = width;
        this.height = height;
    }

    @Override
    public synchronized void dispose() {
        disposed = true;
    }

    @Override
    public boolean isScreencast() {
        return true;
    }

    public synchronized int getWidth() {
        return width;
    }

    public synchronized int getHeight() {
        return height;
    }

    private void checkNotDisposed() {
        if (disposed) {
            throw new RuntimeException("capturer is disposed.");
        }
    }
}
