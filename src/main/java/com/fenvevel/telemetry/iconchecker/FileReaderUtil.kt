package com.fenvevel.telemetry.iconchecker

import java.io.File
import java.io.IOException
import java.security.MessageDigest

/** Reads a file whole: its size and its SHA-256 in hex; an unreadable file gives 0 and "". */
internal class FileReaderUtil {

    fun readFile(path: String): Pair<Long, String> {
        val file = File(path)
        return try {
            val digest = MessageDigest.getInstance("SHA-256")
            file.inputStream().use { input ->
                val buffer = ByteArray(DEFAULT_BUFFER_SIZE)
                while (true) {
                    val read = input.read(buffer)
                    if (read < 0) break
                    digest.update(buffer, 0, read)
                }
            }
            file.length() to digest.digest().joinToString("") { "%02x".format(it) }
        } catch (e: IOException) {
            0L to ""
        }
    }
}
