package overlay

import android.accessibilityservice.AccessibilityService
import android.content.Context
import android.graphics.Color
import android.graphics.PixelFormat
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import com.fenvevel.remotecontrol.ui.border.RecordingBorderView

/**
 * One side of the frame shown around the screen while it is shared: a thin coloured strip that
 * lies over every app, takes no touches and is added through the accessibility service.
 */
class RecordingBorderWindow(
    val context: Context,
    val position: RecordingBorderView.Position,
) {
    var view: View? = null
        private set

    /** Puts the strip on the screen; a window already shown stays as it is. */
    fun show(service: AccessibilityService) {
        if (view != null) {
            return
        }
        val thickness = (BORDER_DP * context.resources.displayMetrics.density).toInt().coerceAtLeast(1)
        val horizontal = position == RecordingBorderView.Position.Top ||
            position == RecordingBorderView.Position.Bottom
        val params = WindowManager.LayoutParams(
            if (horizontal) WindowManager.LayoutParams.MATCH_PARENT else thickness,
            if (horizontal) thickness else WindowManager.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.TYPE_ACCESSIBILITY_OVERLAY,
            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE or
                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
            PixelFormat.TRANSLUCENT,
        )
        params.gravity = when (position) {
            RecordingBorderView.Position.Top -> Gravity.TOP
            RecordingBorderView.Position.Bottom -> Gravity.BOTTOM
            RecordingBorderView.Position.Left -> Gravity.START
            RecordingBorderView.Position.Right -> Gravity.END
        }
        val strip = View(context).apply { setBackgroundColor(BORDER_COLOR) }
        val windowManager = service.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        windowManager.addView(strip, params)
        view = strip
    }

    /** Takes the strip off the screen; a window not shown stays as it is. */
    fun removeFrom(service: AccessibilityService) {
        val strip = view ?: return
        val windowManager = service.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        windowManager.removeView(strip)
        view = null
    }

    private companion object {
        const val BORDER_DP = 4f
        val BORDER_COLOR = Color.rgb(0xE5, 0x39, 0x35)
    }
}
