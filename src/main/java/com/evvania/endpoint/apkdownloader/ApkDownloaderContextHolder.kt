/*
 * Holds an Android Context as a single read-only property.
 */
package com.evvania.endpoint.apkdownloader

import android.content.Context

class ApkDownloaderContextHolder(val context: Context)
