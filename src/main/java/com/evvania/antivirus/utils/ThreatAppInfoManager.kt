package com.evvania.antivirus.utils

import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import codec.Base64Processor
import com.evvania.endpoint.androidforwork.AndroidForWorkManager
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import java.io.ByteArrayOutputStream

/**
 * Label and icon of the app behind a threat, for the threat dialogs. Apps of the work profile are
 * asked through the profile link; icons are handed out as Base64 PNG text.
 */
class ThreatAppInfoManager(
    val workProfileManager: AndroidForWorkManager,
    val context: Context,
    private val base64Processor: Base64Processor,
    private val backgroundDispatcher: CoroutineDispatcher
) {

    suspend fun getAppName(packageName: String, isWorkProfileThreat: Boolean): String =
        withContext(backgroundDispatcher) {
            ThreatAppInfoManagerImplGetAppName(isWorkProfileThreat, this@ThreatAppInfoManager, packageName)
                .invoke(this)
        }

    suspend fun getAppLabel(packageName: String, isWorkProfileThreat: Boolean): String =
        getAppName(packageName, isWorkProfileThreat)

    suspend fun getAppIcon(packageName: String, isWorkProfileThreat: Boolean): String? =
        withContext(backgroundDispatcher) {
            ThreatAppInfoManagerImplGetAppIcon(isWorkProfileThreat, this@ThreatAppInfoManager, packageName)
                .invoke(this) as String?
        }

    /** The label and icon of an installed app; an unknown package gives its name and the default icon. */
    fun loadAppLabelAndIcon(packageName: String): Pair<String, Drawable> {
        val packageManager = context.packageManager
        return try {
            val info = packageManager.getApplicationInfo(packageName, 0)
            Pair(packageManager.getApplicationLabel(info).toString(), packageManager.getApplicationIcon(info))
        } catch (e: PackageManager.NameNotFoundException) {
            Pair(packageName, packageManager.defaultActivityIcon)
        }
    }

    /** The drawable as Base64 text of a PNG; null for no drawable. */
    fun createIcon(drawable: Drawable?): String? {
        if (drawable == null) {
            return null
        }
        val bitmap = if (drawable is BitmapDrawable && drawable.bitmap != null) {
            drawable.bitmap
        } else {
            val width = if (drawable.intrinsicWidth > 0) drawable.intrinsicWidth else 1
            val height = if (drawable.intrinsicHeight > 0) drawable.intrinsicHeight else 1
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).also {
                val canvas = Canvas(it)
                drawable.setBounds(0, 0, canvas.width, canvas.height)
                drawable.draw(canvas)
            }
        }
        val out = ByteArrayOutputStream()
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)
        return base64Processor.encode(out.toByteArray())
    }
}
