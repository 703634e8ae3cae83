package com.fenvevel.telemetry.iconchecker

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable

/**
 * Looks at installed applications for signs that their launcher icon is being hidden.
 */
class TelemetryIconsAnalyzer(val context: Context) {

    /**
     * Ways an application can hide its launcher icon.
     */
    enum class IconHidingType {
        NoLauncher,
        BlankLabel,
        TransparentIcon,
    }

    companion object {
        /**
         * Renders the drawable at the given size; null when the size is not positive.
         */
        @JvmStatic
        fun drawableToBitmap(drawable: Drawable, width: Int, height: Int): Bitmap? {
            if (width <= 0 || height <= 0) {
                return null
            }
            if (drawable is BitmapDrawable && drawable.bitmap != null &&
                drawable.bitmap.width == width && drawable.bitmap.height == height
            ) {
                return drawable.bitmap
            }
            val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap)
            drawable.setBounds(0, 0, width, height)
            drawable.draw(canvas)
            return bitmap
        }
    }
}
