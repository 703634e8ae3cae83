/*
 * Event for a download start; the public constructor accepts the task but drops it and stores only
 * the package name and link.
 */
package com.evvania.endpoint.compliance;

import unnamed.ApkDownloadTask;

public class ApkDownloader$DownloadStarted extends ApkDownloader$Event {
	public ApkDownloader$DownloadStarted(String packageName, String apkLink, ApkDownloadTask task) {
		this(packageName, apkLink);
	}

	private ApkDownloader$DownloadStarted(String packageName, String apkLink) {
		super(packageName, apkLink);
	}
}
