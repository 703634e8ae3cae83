@file:JvmName("LogFunctions")

package logging

import android.util.Log
import app.logging.Logger2
import com.evvania.kmsshared.MessageSupplier

/** An info record for the component [tag]; the text is built only here, from [message]. */
fun logI(tag: String, message: MessageSupplier) {
    Logger2.write(Log.INFO, Logger2.tag(tag), message(), null)
}
