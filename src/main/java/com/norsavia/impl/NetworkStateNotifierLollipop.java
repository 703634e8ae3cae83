/*
 * Adds extra network checks to the base notifier. The state is rechecked when power-save mode
 * changes and, while power save is on, whenever an activity resumes or stops. Each trigger checks
 * at once and schedules one more check 500 ms later on a single-thread executor. Listeners hold
 * weak references to the notifier. finalize unregisters the power-save receiver and the lifecycle
 * callbacks, then stops the executor.
 */
package com.norsavia.impl;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;

import java.lang.ref.WeakReference;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class NetworkStateNotifierLollipop extends NetworkStateNotifier {

    public final static String TAG = NetworkStateNotifierLollipop.class.getSimpleName();

    private ScheduledExecutorService mExecutor = Executors.newSingleThreadScheduledExecutor();

    private static final int NOTIFICATION_DELAY_MILLIS = 500;

    private final Runnable mNotifyKsnRunnable = new Runnable() {

        @Override
        public void run() {
            notifyKsnIfNeeded(false);
        }
    };

    /**
     * Synchronized so checks from the main thread and delayed checks on the executor thread do not
     * update mNetworkState at the same time. The delayed run passes false, so each trigger gives
     * exactly two checks and never loops.
     */
    private synchronized void notifyKsnIfNeeded(boolean resheduleAnoteherCheck) {
        notifyKsnIfNeeded();

        if(resheduleAnoteherCheck) {
            mExecutor.schedule(mNotifyKsnRunnable, NOTIFICATION_DELAY_MILLIS, TimeUnit.MILLISECONDS);
        }
    }

    /**
     * Empty implementations of every callback, so ActivityListener overrides only the two it uses.
     */
    private static class BaseActivityLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }

    private static class ActivityListener extends BaseActivityLifecycleCallbacks {

        private final WeakReference<NetworkStateNotifierLollipop> mNotifier;

        ActivityListener(NetworkStateNotifierLollipop notifier) {
            mNotifier = new WeakReference<NetworkStateNotifierLollipop>(notifier);
        }

        /**
         * Stopping or resuming an activity under power save triggers an immediate check plus one
         * delayed check.
         */
        @Override
        public void onActivityStopped(Activity activity) {
            NetworkStateNotifierLollipop notifier = mNotifier.get();
            if (notifier != null) {
                notifier.notifyKsnIfNeeded(true);
            }
        }

        @Override
        public void onActivityResumed(Activity activity) {
            NetworkStateNotifierLollipop notifier = mNotifier.get();
            if (notifier != null) {
                notifier.notifyKsnIfNeeded(true);
            }
        }
    }

    /**
     * Field initializers run after super(context) returns, so these listeners and the executor
     * exist before the constructor body registers anything.
     */
    private final ActivityListener mActivityListener = new ActivityListener(this);

    private static class PowerSaveModeReceiver extends BroadcastReceiver {

        private final WeakReference<NetworkStateNotifierLollipop> mNotifier;

        PowerSaveModeReceiver(NetworkStateNotifierLollipop notifier) {
            mNotifier = new WeakReference<NetworkStateNotifierLollipop>(notifier);
        }

        @Override
        public void onReceive(Context context, Intent intent) {

            NetworkStateNotifierLollipop notifier = mNotifier.get();
            if (notifier != null && PowerManager.ACTION_POWER_SAVE_MODE_CHANGED.equals(intent.getAction())) {
                notifier.onPowerSaveModeChanged();
            }
        }
    }

    private final PowerSaveModeReceiver mPowerSaveModeReceiver = new PowerSaveModeReceiver(this);

    /**
     * Registers the power-save receiver, then applies the current mode at once so lifecycle
     * tracking matches the state at construction.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    NetworkStateNotifierLollipop(Context context) {
        super(context);
        {
            IntentFilter filter = new IntentFilter(PowerManager.ACTION_POWER_SAVE_MODE_CHANGED);
            mContext.registerReceiver(mPowerSaveModeReceiver, filter);

            onPowerSaveModeChanged();
        }
    }

    private void onPowerSaveModeChanged() {
        PowerManager powerManager = (PowerManager) mContext.getSystemService(Context.POWER_SERVICE);
        boolean powerSaveMode = powerManager.isPowerSaveMode();

        // The cast relies on mContext, taken from getApplicationContext(), being an Application
        // instance.
        Application application = (Application) mContext;
        // Activity lifecycle callbacks are registered only while power save is on and are removed
        // when it turns off.
        if (powerSaveMode) {
            application.registerActivityLifecycleCallbacks(mActivityListener);
            
        } else {
            application.unregisterActivityLifecycleCallbacks(mActivityListener);
        }
        
        // Runs on the thread that delivers the broadcast, or the constructor's thread on first
        // call, and schedules the follow-up check.
        notifyKsnIfNeeded(true);
    }

    @Override
    protected void finalize() throws Throwable {
        try {
            mContext.unregisterReceiver(mPowerSaveModeReceiver);
            ((Application) mContext).unregisterActivityLifecycleCallbacks(mActivityListener);
            // shutdownNow discards any pending delayed check.
            mExecutor.shutdownNow();
        } finally {
            super.finalize();
        }
    }
}
