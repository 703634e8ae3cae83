package com.evvania.resources

import android.content.Context
import app.logging.Logger2
import java.io.IOException

class ResourceProvider(val context: Context) {

    fun getString(resId: Int): String = context.getString(resId)

    fun getString(resId: Int, vararg formatArgs: Any): String = context.getString(resId, *formatArgs)

    /**
     * Format args come first here, unlike Resources.getQuantityString. The quantity picks the
     * plural form.
     */
    fun getQuantityString(formatArgs: Array<out Any>, resId: Int, quantity: Int): String = context.resources.getQuantityString(resId, quantity, *formatArgs)

    /**
     * On IOException the error is logged and an empty string is returned, which looks the same as
     * an empty asset.
     */
    fun readAssetAsString(fileName: String): String {
        return try {
            // use closes the reader, and with it the asset stream, even if reading throws.
            context.assets.open(fileName).bufferedReader().use { reader ->
                reader.readText()
            }
        } catch (e: IOException) {
            val log: String = Logger2.tag("d")
            for (logger in Logger2.registry().loggers) {
                logger.error(log, "Failed to load asset to string", e)
            }
            ""
        }
    }
}
