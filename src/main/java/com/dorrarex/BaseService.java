package com.dorrarex;

import android.app.Service;

import com.evvania.kmsshared.KMSLog;

/**
 * Base of the app's bound and started services: logs when each is created and destroyed.
 */
public abstract class BaseService extends Service {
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
