/*
 * Final class with no declared members, so it cannot be subclassed.
 */
package com.evvania.endpoint.apkdownloader;

public final class ApkDownloadUtils {
}
