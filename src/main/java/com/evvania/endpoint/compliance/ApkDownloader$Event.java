/*
 * Base event holding the package name and APK link shared by the download start and end events.
 */
package com.evvania.endpoint.compliance;

import unnamed.Event2;

public class ApkDownloader$Event implements Event2 {
	final String apkLink;
	private final String packageName;

	ApkDownloader$Event(String packageName, String apkLink) {
		this.packageName = packageName;
		this.apkLink = apkLink;
	}
}
