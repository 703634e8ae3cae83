/*
 * Bound service that gives clients a KashellServiceImpl binder built around the service itself. On
 * creation it blocks until the application finishes initializing. It then stores the EULA index in
 * one settings section and sets a flag in another, saving each while holding a lock on that
 * section's class.
 */
package com.dorrarex.kashell;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.evvania.kmsshared.KMSApplication;

import unnamed.AppUtils;
import unnamed.GeneralSettings;
import unnamed.KashellServiceImpl;
import unnamed.Settings2;
import unnamed.WizardSettings;

public class KashellService extends Service {

    private final KashellServiceImpl binder = new KashellServiceImpl(this);

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Blocks here, so the settings below are touched only after initialization returns.
        KMSApplication.getInstance().awaitInitialization();

        GeneralSettings s = (GeneralSettings) Settings2.instance.getSection(6);
        // The set and the save run under one class lock, so other code locking the same class
        // can't interleave between them.
        synchronized(GeneralSettings.class) {
            s.setValue(35, AppUtils.getEulaIndex(this));
            s.save();
        }

        WizardSettings wizardSettings = (WizardSettings) Settings2.instance.getSection(10);
        synchronized(WizardSettings.class) {
            wizardSettings.setValue(1, true);
            wizardSettings.save();
        }
    }
}
