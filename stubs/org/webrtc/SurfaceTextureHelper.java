// Stand-in for WebRTC's SurfaceTextureHelper (org.webrtc, not served): the thread on which captured frames are handled.
package org.webrtc;

import android.os.Handler;
import android.os.HandlerThread;

public final class SurfaceTextureHelper {

    private final HandlerThread thread;
    private final Handler handler;

    private SurfaceTextureHelper(String threadName) {
        thread = new HandlerThread(threadName);
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    public static SurfaceTextureHelper create(String threadName) {
        return new SurfaceTextureHelper(threadName);
    }

    public Handler getHandler() {
        return handler;
    }

    public void dispose() {
        thread.quitSafely();
    }
}
