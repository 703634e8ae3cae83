/*
 * Wraps StatFs and java.io.File for free-space queries, copying and deleting, and turns copy and
 * delete exceptions into a false result.
 */
package storage2

import android.content.Context
import android.os.StatFs
import app.files.FileUtils
import java.io.File

class FileStorage(val context: Context) : FileStorageApi {

    override fun getAvailableBytes(file: File): Long {
        val statFs = if (file.isDirectory) {
            StatFs(file.path)
        } else {
            // For a plain file, space is measured on its parent directory's filesystem, or on "/"
            // when there is no parent. For example, 1,000 available blocks of 4,096 bytes give
            // 4,096,000.
            StatFs(file.parentFile?.path ?: "/")
        }
        val blockSizeLong = statFs.blockSizeLong
        val availableBlocksLong = statFs.availableBlocksLong

        return availableBlocksLong * blockSizeLong
    }

    override fun copyFile(sourceAbsolutePath: String, destinationAbsolutePath: String): Boolean {
        return try {
            FileUtils.copy(File(sourceAbsolutePath), File(destinationAbsolutePath))
            true
        } catch (e: Exception) {
            false
        }
    }

    override fun deleteFile(absolutePath: String): Boolean {
        return try {
            File(absolutePath).delete()
        } catch (e: Exception) {
            false
        }
    }
}
