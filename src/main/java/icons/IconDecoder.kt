package icons

import android.content.res.Resources
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.util.Base64
import codec.Base64Processor

/**
 * Turns an app icon sent as Base64 text of an image back into a drawable.
 */
object IconDecoder {
    /** Null for no text, text that is not Base64, or bytes that are no image. */
    @JvmStatic
    fun decode(icon: String?, resources: Resources, base64Processor: Base64Processor): Drawable? {
        if (icon.isNullOrEmpty()) {
            return null
        }
        val bytes = try {
            base64Processor.decode(icon, Base64.DEFAULT)
        } catch (e: IllegalArgumentException) {
            return null
        }
        val bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.size) ?: return null
        return BitmapDrawable(resources, bitmap)
    }
}
