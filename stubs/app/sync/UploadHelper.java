// Stand-in for a part of Google Analytics for Firebase's measurement service (com.google.android.gms.measurement, not served): checks that an upload may start now.
package app.sync;

import android.os.Looper;

public final class UploadHelper {
    /** Uploads run off the main thread only. */
    public void prepare() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalStateException("Called on the main thread");
        }
    }
}
