/*
 * Listens for package-added broadcasts and routes each new package name either to an AddAppTask or
 * to a small queue file. When the SDK is initialized, tasks run on this instance's single worker
 * thread, one at a time in the order queued. Before initialization, names go to the file, which
 * processMissedPackages later replays and empties and cleanMissedPackages deletes.
 */
package com.norsavia.popularity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.norsavia.impl.NorsaViaImpl;
import com.norsavia.license.CustomizationConfig;
import com.norsavia.settings.Settings;
import com.norsavia.settings.SettingsStorage;
import com.norsavia.shared.ListStorageFile;

import java.io.File;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AppsWatcher extends BroadcastReceiver {
    private static final String TAG = BroadcastReceiver.class.getSimpleName();
    private static final String DATA_FOLDER = "stat";
    private static final String DATA_FILENAME = "new_packages.dat";
    private static final int MAX_RECORDS = 30;
    private final ExecutorService mExecutor;

    public AppsWatcher() {
        mExecutor = Executors.newSingleThreadExecutor();
    }

    void cleanMissedPackages(final Context context) {
        getTempFile(context).delete();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // For a package URI the scheme-specific part is the package name.
        String data = intent.getData().getEncodedSchemeSpecificPart();
        String action = intent.getAction();
        if (action.equals(Intent.ACTION_PACKAGE_ADDED)) {
            if (NorsaViaImpl.getInstance().isInitialized()) {
                Settings settings = SettingsStorage.getSettings();
                // Packages added before the WLIP start period has passed since the first SDK start
                // are ignored, not queued.
                if (System.currentTimeMillis() - settings.getSdkFirstStartTime() > CustomizationConfig.getInstance().getWlipStartPeriodMs()) {
                    sendWlip(context, data);
                }
            } else {
                //SDK not initialized: store the package to process it later
                try {
                    // MAX_RECORDS is passed as the record limit; any failure reading or writing
                    // the file silently drops this package.
                    ListStorageFile<String> storage = new ListStorageFile<String>(getTempFile(context),
                            MAX_RECORDS, ListStorageFile.STRING_CONVERTER);
                    storage.add(data);
                    storage.save();
                } catch (Exception e) {
                    return;
                }
            }
        }
    }

    void processMissedPackages(final Context context) {
        try {
            ListStorageFile<String> storage = new ListStorageFile<String>(getTempFile(context),
                    MAX_RECORDS, ListStorageFile.STRING_CONVERTER);
            List<String> packages = storage.getAll();
            if (!packages.isEmpty()) {
                for (String str : packages) {
                    // Replayed names skip the start-period check that onReceive applies; an
                    // exception before clear and save leaves the file for the next run.
                    sendWlip(context, str);
                }
                storage.clear();
                storage.save();
            }
        } catch (Exception e) {
            return;
        }
    }

    /**
     * Resolves stat/new_packages.dat under the app-private directory from getDir; the same path
     * serves all three file operations.
     */
    private File getTempFile(final Context context) {
        File fileDir = context.getDir("", Context.MODE_PRIVATE);
        File statDir = new File(fileDir, DATA_FOLDER);
        return new File(statDir, DATA_FILENAME);
    }

    private void sendWlip(final Context context, final String packageName) {
        mExecutor.execute(new AddAppTask(context.getApplicationContext(), SettingsStorage.getSettings(), packageName));
    }
}
