package com.norsavia;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import com.dorrarex.components.utils.annotations.NotObfuscated;

import java.util.concurrent.atomic.AtomicBoolean;

import app.sdk.SdkStartTask;

/**
 * System service for KAV SDK operation.
 */
@NotObfuscated
public class SdkService extends Service {

    /**
     * running stops a second SdkStartTask from starting. stopped marks an explicit stop so that
     * onDestroy does not schedule a restart.
     */
    public static final AtomicBoolean running = new AtomicBoolean(false);
    public static volatile boolean stopped = false;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The system recreates the service after killing it.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Restart only when the service was destroyed without stop(). API 24 and later use a
        // one-shot job 2–7 s later, older versions a broadcast 2 s later.
        if (!stopped) {
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                JobSchedulerService.scheduleJob(SdkBase.getContext(), 2000, 7000, JobSchedulerService.JOB_ID_SERVICE_RESTART);
            } else {
                Intent restartIntent = AlarmReceiver.getRestartServiceIntent(SdkBase.getContext());
                AlarmReceiver.scheduleBroadcast(SdkBase.getContext(),
                        System.currentTimeMillis() + 2000,
                        restartIntent);
            }
        }
    }

    public static void start(Context context) {
        // Only the first caller since the last stop() starts a thread. running is reset only by
        // stop().
        if (running.compareAndSet(false, true) == false) {
            return;
        }
        Thread sdkStartThread = new Thread(new SdkStartTask(0, context));
        sdkStartThread.start();
    }


    /**
     * Nothing in this class clears stopped, so every later onDestroy skips the restart.
     */
    public static void stop(Context context) {
        context.stopService(new Intent(context, SdkService.class));
        running.set(false);
        stopped =true;
    }
}
