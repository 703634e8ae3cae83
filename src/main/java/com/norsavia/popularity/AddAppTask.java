/*
 * Handles one newly added package: computes the APK and dex MD5 digests from its installed path,
 * sends them with the package info through Wlip, then appends both digests to the added-packages
 * bytes in Settings and saves. The stored bytes are fixed 32-byte records, APK digest first, which
 * PopularityManager.getAddedPackages later splits and sends again with the full statistic.
 */
package com.norsavia.popularity;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.dorrarex.components.statistics.popularity.Wlip;
import com.dorrarex.components.statistics.popularity.Wlips;
import com.norsavia.settings.Settings;
import com.evvania.ksn.locator.ServiceLocator;

/*
 * Runnable which send application to WLIPS system
 */
public class AddAppTask implements Runnable {


    private static final String TAG = AddAppTask.class.getSimpleName();

    public AddAppTask(Context context, Settings settings, final String packageName) {
        mContext = context;
        mSettings = settings;
        mPackageName = packageName;
    }

    @Override
    public void run() {
        try {
            final int MD5_SIZE = 16;
            final PackageManager packageManager = mContext.getPackageManager();
            // If the package is gone by the time this runs, NameNotFoundException ends the task
            // with nothing sent or stored.
            final PackageInfo packageInfo = packageManager.getPackageInfo(mPackageName, PackageManager.GET_SIGNATURES);
            final ApplicationInfo applicationInfo = packageInfo.applicationInfo;
            byte[] apkMd5 = Wlips.getApkMd5(applicationInfo.sourceDir);
            byte[] dexMd5 = Wlips.getDexMd5(applicationInfo.sourceDir);
            // A missing digest ends the task before anything is sent or stored.
            if (apkMd5 == null || dexMd5 == null) { //No file
                return;
            }

            Wlip wlip = new Wlip(ServiceLocator.getInstance().getNativePointer());
            // The digests are stored below whether or not this send succeeded.
            if (wlip.send(mContext, packageInfo, apkMd5, dexMd5)) {
                Log.d("NORSAVIA", TAG + " WLIP1 sent");
            }

            /*
             * Append the application's apk and dex MD5 to the added packages stored in Settings
             */
            byte[] addedPackages = mSettings.getAddedPackages();
            int addedPackagesLength = 0;
            if (addedPackages != null) {
                addedPackagesLength = addedPackages.length;
            }
            // Example: 64 stored bytes (two records) give a 96-byte array with the APK digest at
            // 64..79 and the dex digest at 80..95. Exactly 16 bytes are copied from each digest,
            // so a shorter digest throws.
            byte[] newAddedPackages = new byte[2 * MD5_SIZE + addedPackagesLength];
            if (addedPackages != null) {
                System.arraycopy(addedPackages, 0, newAddedPackages, 0, addedPackages.length);
            }
            System.arraycopy(apkMd5, 0, newAddedPackages, addedPackagesLength, MD5_SIZE);
            System.arraycopy(dexMd5, 0, newAddedPackages, addedPackagesLength + MD5_SIZE, MD5_SIZE);
            mSettings.setAddedPackages(newAddedPackages);
            mSettings.save();
        } catch (PackageManager.NameNotFoundException e) {
            // No app found
        }
    }
    private final Context mContext;
    private final String mPackageName;
    private final Settings mSettings;
}
