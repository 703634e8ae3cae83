/*
 * Contract for APK files kept per package name and for downloads tracked by a numeric download id,
 * with status text, cancelling and clearing everything.
 */
package com.evvania.endpoint.apkdownloader;

import java.io.File;

public interface ApkDownloadStore {
    boolean hasApk(String packageName);

    void deleteApk(String packageName);

    void cancel(long downloadId);

    void clearAll();

    boolean addDownloadInfo(AppDownloadInfo appDownloadInfo);

    String getStatusText(long downloadId);

    File getApkFile(String packageName);

    AppDownloadInfo getDownloadInfo(String packageName);
}
