/*
 * Turns a package into a ProfileSyncCommand holding its label and its icon as a Base64 string of
 * JPEG bytes. Work-profile requests go through the AndroidForWorkManager connector when it is
 * connected; otherwise they fall back to the package name and a bundled generic icon. Other
 * requests use the PackageManager, falling back to the package name and the default activity icon.
 * encodeDrawable renders any Drawable to a bitmap at its intrinsic size before compressing.
 */
package app.icons

import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import app.antivirus.ProfileSyncCommand
import androidx.core.content.ContextCompat
import app.log.AppLog
import app.log.LogSink
import codec.Base64Codec
import codec.Base64Processor
import com.dorrarex.view.DrawableResources
import com.evvania.endpoint.androidforwork.AndroidForWorkManager
import com.evvania.endpoint.androidforwork.ProfileSyncMarker
import java.io.ByteArrayOutputStream

class AppIconProvider(
    @JvmField val workProfileConnector: ProfileSyncMarker,
    @JvmField val context: Context,
    @JvmField val base64Processor: Base64Processor
) {
    fun loadAppInfo(packageName: String, isForWorkProfile: Boolean): ProfileSyncCommand {
        if (isForWorkProfile) {
            // The connector must be an AndroidForWorkManager, or this cast fails.
            val workProfileConnector = workProfileConnector as AndroidForWorkManager
            if (workProfileConnector.connected.get()) {
                // A package with no info in the work profile uses its package name as the label.
                val info = workProfileConnector.getAppInfo(packageName)
                val label = info?.label?.toString() ?: packageName
                // The icon must be a BitmapDrawable. Its bitmap is compressed as is, without
                // encodeDrawable's intrinsic-size scaling, and encoded with the connector's
                // commandFactory rather than base64Processor.
                val drawable = workProfileConnector.getAppIcon(packageName) as BitmapDrawable
                val byteArrayOutputStream = ByteArrayOutputStream()
                drawable.bitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream)
                return ProfileSyncCommand(
                    0,
                    label,
                    (workProfileConnector.commandFactory as Base64Codec).encode(byteArrayOutputStream.toByteArray(), 2)
                )
            }
            // No lookup is made while disconnected, and requireNotNull throws
            // IllegalArgumentException if the resource yields no drawable.
            return ProfileSyncCommand(
                0,
                packageName,
                encodeDrawable(requireNotNull(ContextCompat.getDrawable(context, DrawableResources.ic_app_list_app_icon)))
            )
        }
        var label = ""
        var drawable: Drawable? = null
        val packageManager = context.packageManager
        try {
            val applicationInfo = packageManager.getApplicationInfo(packageName, 0)
            label = applicationInfo.loadLabel(packageManager).toString()
            drawable = applicationInfo.loadIcon(packageManager)
        } catch (e: PackageManager.NameNotFoundException) {
            // A missing package is logged to every sink and not rethrown; the fallbacks below then
            // supply both label and icon.
            val tag = AppLog.tag("a")
            for (sink in AppLog.getInstance().sinks as Set<*>) {
                (sink as LogSink).log(tag, "Failed to get application label and icon", e)
            }
        }
        // This also covers an app whose label loads as an empty string.
        if (label.isEmpty()) {
            label = packageName
        }
        if (drawable == null) {
            drawable = packageManager.defaultActivityIcon
        }
        return ProfileSyncCommand(0, label, encodeDrawable(drawable))
    }

    fun encodeDrawable(drawable: Drawable): String {
        val byteArrayOutputStream = ByteArrayOutputStream()
        val intrinsicWidth = drawable.intrinsicWidth
        val intrinsicHeight = drawable.intrinsicHeight
        val bitmap: Bitmap
        if (drawable is BitmapDrawable) {
            require(drawable.bitmap != null) { "bitmap is null" }
            // A bitmap whose pixel size differs from the intrinsic size, for example through
            // density scaling, is rescaled with filtering so the output matches what the drawable
            // reports.
            bitmap = if (intrinsicWidth != drawable.bitmap.width || intrinsicHeight != drawable.bitmap.height) {
                Bitmap.createScaledBitmap(
                    drawable.bitmap,
                    intrinsicWidth,
                    intrinsicHeight,
                    true
                )
            } else {
                drawable.bitmap
            }
        } else {
            val bounds = drawable.bounds
            val left = bounds.left
            val top = bounds.top
            val right = bounds.right
            val bottom = bounds.bottom
            // Drawables with no intrinsic size report -1, which createBitmap rejects.
            bitmap = Bitmap.createBitmap(intrinsicWidth, intrinsicHeight, Bitmap.Config.ARGB_8888)
            drawable.setBounds(0, 0, intrinsicWidth, intrinsicHeight)
            drawable.draw(Canvas(bitmap))
            // Restoring the old bounds leaves the drawable as the caller had it.
            drawable.setBounds(left, top, right, bottom)
        }
        // JPEG has no alpha channel, so transparency in the icon is not kept.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream)
        return (base64Processor as Base64Codec).encode(byteArrayOutputStream.toByteArray(), 2)
    }
}
