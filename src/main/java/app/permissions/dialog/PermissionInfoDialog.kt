/*
 * Material bottom sheet dialog that shows one of two layouts, chosen by dialogType. The secondary
 * constructors set dialogType: one gives a location permission update explanation with deny and
 * update buttons, the other an anti-theft info sheet with skip and repeat buttons. Both delegate
 * to the primary constructor, which reads the tablet flag, and then store a callback that the
 * button listeners later cast back. onCreate first runs configureWindow, which calls the
 * superclass onCreate and sizes the window, then sets the content view and attaches cancel and
 * click listeners tagged with mode numbers.
 */
package app.permissions.dialog

import android.content.Context
import android.os.Bundle
import android.text.Html
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import app.antitheft.AntiTheftPermissionsCallback
import app.antitheft.dialog.SkipRepeatClickListener
import app.camerablock.DialogCancelListener
import com.dorrarex.view.BoolResources
import com.dorrarex.view.DimenResources
import com.dorrarex.view.StringResourceIds
import com.dorrarex.view.StyleResources
import com.evvania.permissions.LayoutIds
import com.evvania.permissions.ViewIds

class PermissionInfoDialog : com.google.android.material.bottomsheet.BottomSheetDialog {

    /**
     * Read once from a bool resource in the primary constructor; it decides whether the window
     * width is capped.
     */
    val isTablet: Boolean
    // 0: location permission update dialog, 1: anti-theft permissions info dialog
    var dialogType: Int = 0
    /**
     * Held as Any? because the two constructors store unrelated callback types, and
     * DialogButtonListener casts it back. dialogType and callback therefore have to agree.
     */
    var callback: Any? = null

    constructor(theme: Int, context: Context) : super(context, theme) {
        isTablet = context.resources.getBoolean(BoolResources.isTablet)
    }

    /**
     * Uses the same bottom sheet theme as the anti-theft constructor; only the type and the
     * callback differ.
     */
    constructor(context: Context, callback: LocationPermissionUpdateListener) : this(StyleResources.MissingAntiTheftDialogBottomSheetDialogTheme, context) {
        dialogType = 0
        this.callback = callback
    }

    constructor(activity: FragmentActivity, callback: AntiTheftPermissionsCallback) : this(StyleResources.MissingAntiTheftDialogBottomSheetDialogTheme, activity) {
        dialogType = 1
        this.callback = callback
    }

    fun configureWindow(bundle: Bundle?) {
        // The superclass onCreate runs here rather than in the override, so every branch of
        // onCreate must call this before setContentView and findViewById.
        super.onCreate(bundle)
        setCanceledOnTouchOutside(false)
        val sheet = findViewById<ViewGroup>(com.google.android.material.R.id.design_bottom_sheet)
        sheet?.let { it.setClipToOutline(false) }
        // On tablets the width is capped at the wizard content width in pixels. Otherwise it is
        // -1, which is ViewGroup.LayoutParams.MATCH_PARENT, the same value used for the height.
        val maxWidth = if (isTablet) context.resources.getDimensionPixelSize(DimenResources.wizard_maximum_content_width) else -1
        val win = window
        win?.setLayout(maxWidth, -1)
    }

    override fun onCreate(bundle: Bundle?) {
        when (dialogType) {
            0 -> {
                configureWindow(bundle)
                setContentView(LayoutIds.location_permission_update_dialog)
                // Cancelling goes to DialogCancelListener tagged 1, which keeps it apart from tag
                // 2 in the anti-theft branch.
                setOnCancelListener(DialogCancelListener(this, 1))

                // In DialogButtonListener, mode 0 dismisses the dialog and mode 1 requests
                // location permissions.
                findViewById<Button>(ViewIds.deny_button)?.setOnClickListener(DialogButtonListener(this, 0))
                findViewById<Button>(ViewIds.update_button)?.setOnClickListener(DialogButtonListener(this, 1))
                // The string is parsed as HTML, so its markup appears as styled text.
                findViewById<TextView>(ViewIds.description)?.text =
                    Html.fromHtml(context.getString(StringResourceIds.str_location_permission_update_explanation))
            }
            else -> {
                configureWindow(bundle)
                setContentView(LayoutIds.antitheft_permissions_info)
                setOnCancelListener(DialogCancelListener(this, 2))

                // Skip and repeat share one listener class and are told apart only by mode 0 or 1.
                findViewById<Button>(ViewIds.skip_button)?.setOnClickListener(SkipRepeatClickListener(this, 0))
                findViewById<Button>(ViewIds.repeat_button)?.setOnClickListener(SkipRepeatClickListener(this, 1))
            }
        }
    }
}
