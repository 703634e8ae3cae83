package system

import android.content.Context

/** The camera service of this context, or null where the device has none. */
fun Context.getCameraService(): Any? = getSystemService(Context.CAMERA_SERVICE)
