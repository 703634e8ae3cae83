/*
 * Keeps a USER_PRESENT listener registered only while a recent unlock stamp is within 15 minutes.
 * The constructor registers it if the stored stamp is recent. The first USER_PRESENT seen within
 * that window zeroes both stamps in the lock-state settings and unregisters the listener.
 */
package lockscreen;

import android.content.Intent;
import android.os.SystemClock;

import com.evvania.kmsshared.settings.Settings;

import java.util.concurrent.TimeUnit;

import kes.core.broadcasts.impl.BroadcastCallback;
import kes.core.broadcasts.impl.BroadcastRegistry;
import devicestate.DeviceStateProvider;
import app.device.LockStateSource;

public final class UnlockWarningTracker implements BroadcastCallback {
    public static final long[] retryDelaysMillis = {
        TimeUnit.MINUTES.toMillis(1),
        TimeUnit.MINUTES.toMillis(5),
        TimeUnit.MINUTES.toMillis(15),
        TimeUnit.MINUTES.toMillis(60)
    };
    /**
     * 15 minutes, measured against the elapsed-realtime unlock stamp.
     */
    public static final long warningIntervalMillis = TimeUnit.MINUTES.toMillis(15);

    public final BroadcastRegistry broadcasts;
    public final LockStateSource lockStateSource;
    public final Settings settings;
    public final DeviceStateProvider deviceState;
    public LockoutCountdownTimer scheduler;

    public static final long secondMillis = TimeUnit.SECONDS.toMillis(1);

    public UnlockWarningTracker(Settings settings, DeviceStateProvider deviceState, LockStateSource lockStateSource, BroadcastRegistry broadcasts) {
        this.settings = settings;
        this.deviceState = deviceState;
        this.lockStateSource = lockStateSource;
        this.broadcasts = broadcasts;
        // Checked only once here; if the stamp is stale at construction, this tracker never
        // listens.
        if (isRecentlyUnlocked()) {
            broadcasts.register("android.intent.action.USER_PRESENT", this);
        }
    }

    /**
     * Uses elapsedRealtime, which counts time in sleep and does not move with the wall clock. A
     * stamp of 0 means no unlock is recorded. Example: with the stamp at 1,000,000 ms and now at
     * 1,600,000 ms, the gap is 600,000 ms, which is under 900,000 ms, so the result is true.
     */
    public final boolean isRecentlyUnlocked() {
        lockStateSource.getClass();
        long elapsedRealtime = SystemClock.elapsedRealtime();
        long lastSuccessfulUnlockRealtimeForWarningScreen = this.settings.getDeviceLockStateSettings().getLastSuccessfulUnlockRealtimeForWarningScreen();
        return lastSuccessfulUnlockRealtimeForWarningScreen != 0 && elapsedRealtime - lastSuccessfulUnlockRealtimeForWarningScreen < warningIntervalMillis;
    }

    @Override
    public final void onReceive(Intent intent) {
        // The recency check is repeated here. If USER_PRESENT arrives after the window has passed,
        // nothing is cleared and the listener stays registered.
        if ("android.intent.action.USER_PRESENT".equals(intent.getAction()) && isRecentlyUnlocked()) {
            // Both the realtime and the system-time stamps are zeroed. commitWithoutEvent is used
            // for this write.
            this.settings.getDeviceLockStateSettings().edit()
                .setLastSuccessfulUnlockRealtimeForWarningScreen(0)
                .setLastSuccessfulUnlockSystemTimeForWarningScreen(0)
                .commitWithoutEvent();
            this.broadcasts.unregister("android.intent.action.USER_PRESENT", this);
        }
    }
}
