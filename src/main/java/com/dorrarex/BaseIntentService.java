package com.dorrarex;

import android.app.IntentService;

import com.evvania.kmsshared.KMSLog;

/**
 * Base of the app's intent services: logs when each is created and destroyed.
 */
public abstract class BaseIntentService extends IntentService {
    public BaseIntentService(String name) {
        super(name);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        KMSLog.debug(getClass().getSimpleName(), "onCreate");
    }

    @Override
    public void onDestroy() {
        KMSLog.debug(getClass().getSimpleName(), "onDestroy");
        super.onDestroy();
    }
}
