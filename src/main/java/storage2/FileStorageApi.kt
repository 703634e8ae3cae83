package storage2

import java.io.File

/**
 * File operations on absolute paths, for the downloads and policy files.
 */
interface FileStorageApi {
    /** The bytes free on the volume of [file] (its own volume if it is a folder). */
    fun getAvailableBytes(file: File): Long

    /** Copies the file; false when it could not be copied. */
    fun copyFile(sourceAbsolutePath: String, destinationAbsolutePath: String): Boolean

    /** Deletes the file; false when it could not be deleted. */
    fun deleteFile(absolutePath: String): Boolean
}
