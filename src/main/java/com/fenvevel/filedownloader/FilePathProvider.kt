/*
 * Builds the absolute path for a download. Internal downloads go to a "kesdownload" folder in the
 * app's external files directory, or to public Downloads when that directory is null. Other
 * downloads always go to public Downloads.
 */
package com.fenvevel.filedownloader

import android.content.Context
import android.os.Environment
import java.io.File

class FilePathProvider(
    val context: Context
) {
    fun buildFilePath(fileName: String, isInternal: Boolean): String {
        val path = StringBuilder()
        if (isInternal) {
            val external = context.getExternalFilesDir(null)
            if (external != null) {
                path.append(File(external, "kesdownload").absolutePath)
            } else {
                path.append(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).absolutePath)
            }
        } else {
            path.append(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).absolutePath)
        }
        // Example: ".../kesdownload" gets "/" added, then "a.pdf", giving ".../kesdownload/a.pdf".
        if (!path.endsWith(File.separatorChar)) {
            path.append(File.separatorChar)
        }
        path.append(fileName)
        return path.toString()
    }
}
