/*
 * Event for a finished APK download, carrying the downloaded file and the exception, if there was
 * one. The public constructor also takes the task but drops it and delegates to the private one.
 */
package com.evvania.endpoint.compliance;

import java.io.File;

import unnamed.ApkDownloadTask;

public class ApkDownloader$DownloadEnded extends ApkDownloader$Event {
	final Exception error;
	final File apkFile;

	public ApkDownloader$DownloadEnded(String packageName, String apkLink, File apkFile, Exception error, ApkDownloadTask task) {
		this(packageName, apkLink, apkFile, error);
	}

	private ApkDownloader$DownloadEnded(String packageName, String apkLink, File apkFile, Exception error) {
		super(packageName, apkLink);
		this.apkFile = apkFile;
		this.error = error;
	}
}
