/*
 * Builds an AgreementManager backed by agreement.db in the app's database directory, with a native
 * implementation tied to the shared settings object. If that file already exists and the native
 * side reports enabled, it sets pending and queues checkTask on the manager's executor, so
 * processing starts in the background. An exception from the enabled check counts as disabled.
 */
package com.dorrarex.components.statistics;

import app.savedstate.StatisticsConfig;

import com.norsavia.SdkBase;

import java.io.File;


import storage.AgreementDatabase;

public abstract class AgreementManagerFactory {
    public static AgreementManager create(StatisticsConfig config, app.core2.AgreementManager settings) {
        File dbFile = SdkBase.getContext().getDatabasePath("agreement.db");
        AgreementDatabase database = new AgreementDatabase(0);
        database.file = dbFile;
        database.config = config;
        AgreementManagerNativeImpl nativeManager = new AgreementManagerNativeImpl(settings);
        AgreementManager manager = new AgreementManager(config, database, nativeManager, settings);
        // An existing database means statistics may be pending: resume sending if enabled
        if (((File) manager.database.file).exists()) {
            boolean isEnabled = false;
            try {
                isEnabled = manager.nativeManager.isEnabled();
            } catch (Exception e) {
            }
            if (isEnabled) {
                manager.pending.set(true);
                manager.executor.execute(manager.checkTask);
            }
        }
        return manager;
    }
}
