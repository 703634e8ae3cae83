package kme

import android.content.Context
import java.io.File
import java.io.IOException

/**
 * Reads the Knox Mobile Enrollment data kept in the app's files folder, under [FILE_NAME].
 */
class KmeDataRepository(context: Context) {

    private val file = File(context.applicationContext.filesDir, FILE_NAME)

    /** The stored data, or null while nothing was stored or the file can't be read. */
    fun load(): Stored? {
        if (!file.isFile) return null
        return try {
            Stored(KmeData(file.readBytes()))
        } catch (e: IOException) {
            null
        }
    }

    class Stored(val value: KmeData)

    companion object {
        const val FILE_NAME = "kme_data"
    }
}
