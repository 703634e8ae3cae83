package com.evvania.endpoint.apkdownloader;

/**
 * An event of one APK download: the package it is for, the link it is fetched from and the id of
 * the download.
 */
public abstract class ApkDownloaderEvent {
    public final String packageName;
    public final String downloadLink;
    public final long downloadId;

    public ApkDownloaderEvent(String packageName, String downloadLink, long downloadId) {
        this.packageName = packageName;
        this.downloadLink = downloadLink;
        this.downloadId = downloadId;
    }
}
