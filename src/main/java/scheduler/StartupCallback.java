package scheduler;

import android.util.Log;

import app.scheduler.CoreUtils;

/**
 * Registered for the end of the engine start; marks the engine as started and logs it.
 */
public final class StartupCallback implements Runnable {
    private static final String TAG = "StartupCallback";

    @Override
    public void run() {
        CoreUtils.started = true;
        Log.i(TAG, "Antivirus engine started");
    }
}
