/*
 * Abstract base that adds nothing to ApkDownloaderEvent and only forwards package name, URL and
 * download id.
 */
package com.evvania.endpoint.apkdownloader;

public abstract class AbstractDownloadTask extends ApkDownloaderEvent {

    public AbstractDownloadTask(String packageName, String url, long downloadId) {
        super(packageName, url, downloadId);
    }
}
