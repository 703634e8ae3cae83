/*
 * Turns an image URL into a file name that depends only on the URL, by building a name-based UUID
 * from the URL's UTF-8 bytes.
 */
package com.fenvevel.wallpapers

import codec.Base64Processor

import java.util.Locale
import java.util.UUID

class FileNamesGenerator(private val base64Processor: Base64Processor) {

    fun generateFileName(imageUrl: String): String {
        val charset = Charsets.UTF_8
        val bytes = imageUrl.toByteArray(charset)
        return uuidToFileName(UUID.nameUUIDFromBytes(bytes))
    }

    companion object {
        private fun uuidToFileName(uuid: UUID): String {
            val uuidString = uuid.toString()
            val locale = Locale.ROOT
            // The 36-character UUID text loses its 4 hyphens, so 32 hex characters remain before
            // ".png".
            val cleanedUuid = uuidString.replace("-", "").lowercase(locale)
            return "$cleanedUuid.png"
        }
    }
}
