package com.dorrarex.kts.antitheft;

import android.content.Intent;

import app.antivirus.TaskRunnable;
import app.intents.IntentWrapper;

import java.util.concurrent.Executor;

import javax.inject.Provider;

/**
 * Handles the work-profile broadcasts (managed profile added or removed) off the main thread:
 * the managed profile manager from the provider records the change.
 */
public final class ProfileBroadcastHandler {
    /** Task kind of {@link TaskRunnable} that handles a work-profile broadcast. */
    private static final int TASK_PROFILE_BROADCAST = 27;

    public final Provider<?> managerProvider;
    private final Executor executor;

    public ProfileBroadcastHandler(Provider<?> managerProvider, Executor executor) {
        this.managerProvider = managerProvider;
        this.executor = executor;
    }

    public void onReceive(Intent intent) {
        executor.execute(new TaskRunnable(TASK_PROFILE_BROADCAST, this, new IntentWrapper(intent)));
    }
}
