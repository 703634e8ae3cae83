/*
 * IOException subtype that carries only a detail message about an unacceptable APK link.
 */
package com.evvania.endpoint.compliance;

import java.io.IOException;

public class ApkDownloader$IllegalApkLinkException extends IOException {
	public ApkDownloader$IllegalApkLinkException(String detailMessage) {
		super(detailMessage);
	}
}
