/*
 * Resolves a policy file model to a file under one of the device's shared external storage folders
 * and rejects any result that falls outside that folder. The model's root directory type picks the
 * folder first. Its download location and name are then joined beneath it. Both paths are
 * canonicalized before the containment check, so a caller gets either a path inside the chosen
 * root or an IOException.
 */
package com.evvania.files

import android.os.Build
import android.os.Environment
import java.io.File
import java.io.IOException

class PolicyFileConverter : FileConverter {
    @Throws(IOException::class)
    override fun resolveFile(model: PolicyFileModel): File {
        val rootDir: File = when (model.rootDirType) {
            PolicyFileModel.RootDirType.ROOT ->
                Environment.getExternalStorageDirectory()
            PolicyFileModel.RootDirType.ALARMS ->
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_ALARMS)
            PolicyFileModel.RootDirType.AUDIOBOOKS ->
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_AUDIOBOOKS)
                } else {
                    File(Environment.getExternalStorageDirectory(), "Audiobooks")
                }
            PolicyFileModel.RootDirType.DCIM ->
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
            PolicyFileModel.RootDirType.DOCUMENTS ->
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS)
            PolicyFileModel.RootDirType.DOWNLOADS ->
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
            PolicyFileModel.RootDirType.MOVIES ->
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES)
            PolicyFileModel.RootDirType.MUSIC ->
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC)
            PolicyFileModel.RootDirType.NOTIFICATIONS ->
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_NOTIFICATIONS)
            PolicyFileModel.RootDirType.PICTURES ->
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
            PolicyFileModel.RootDirType.PODCASTS ->
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PODCASTS)
            PolicyFileModel.RootDirType.RECORDINGS ->
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_RECORDINGS)
                } else {
                    File(Environment.getExternalStorageDirectory(), "Recordings")
                }
            PolicyFileModel.RootDirType.RINGTONES ->
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_RINGTONES)
            PolicyFileModel.RootDirType.SCREENSHOTS ->
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_SCREENSHOTS)
                } else {
                    File(Environment.getExternalStorageDirectory(), "Screenshots")
                }
        }
        // canonicalFile resolves ".", ".." and symbolic links and may itself throw IOException.
        // The root is canonicalized too, so both sides of the check below are compared in the same
        // resolved form.
        val baseDir = rootDir.canonicalFile
        // Separators or ".." inside the location or name are not stripped here. For example, a
        // location of "a/../../other" with name "x" resolves one level above the root and is
        // rejected by the check below.
        val file = File(rootDir, model.downloadLocation + File.separator + model.name).canonicalFile
        // The trailing separator stops a sibling folder sharing the root's name as a prefix from
        // passing. For example, ".../Download2/x" must not match ".../Download". A root that
        // already ends with a separator, such as "/", is used unchanged so the prefix doesn't get
        // a doubled separator.
        val basePrefix = if (baseDir.path.endsWith(File.separator)) baseDir.path else baseDir.path + File.separator
        // The root folder itself is accepted. Otherwise the file must lie strictly beneath it.
        if (file != baseDir && !file.path.startsWith(basePrefix)) {
            throw IOException("File is outside of its root directory: ${file.path}")
        }
        return file
    }
}
