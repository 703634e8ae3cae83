/*
 * Deduplicates APK downloads per package. A map from package name to the future of its latest
 * task, guarded by one lock, decides whether to reuse a running download or schedule a new one.
 * Downloaded files are named after the package with a .apk suffix in the external cache directory.
 */
package com.evvania.endpoint.compliance;

import java.io.File;
import java.util.HashMap;
import java.util.concurrent.Future;

import unnamed.AppContext;
import unnamed.ApkDownloadTask;
import unnamed.FutureHolder;

public final class ApkDownloader {
    private final Object lock = new Object();

    private final HashMap<String, FutureHolder> downloads = new HashMap<String, FutureHolder>();

    public final Future<?> submitDownload(String packageName, String apkLink) {
        synchronized (lock) {
            FutureHolder futureHolder = downloads.get(packageName);
            Future<?> out;

            // An absent or finished entry is replaced, so a completed download can run again; a
            // running one is returned as is, even if apkLink differs.
            if (futureHolder != null && !futureHolder.future.isDone())
                out = futureHolder.future;
            else {
                out = AppContext.getScheduler().submit(new ApkDownloadTask(this, apkLink, packageName));
                downloads.put(packageName, new FutureHolder(out));
            }

            return out;
        }
    }

    public final boolean isDownloading(String packageName) {
        synchronized (lock) {
            FutureHolder holder = downloads.get(packageName);
            return holder != null && !holder.future.isDone();
        }
    }

    public static File getApkFile(String packageName) {
        return new File(AppContext.getApplication().getExternalCacheDir(), packageName + ".apk");
    }
}
