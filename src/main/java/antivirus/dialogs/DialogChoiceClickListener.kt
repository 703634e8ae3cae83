/*
 * Handles a click in an alert dialog with one of three routines picked by action. Each routine
 * casts subject, handler and argument to the types it needs, so a caller must pair each action
 * with matching values or the casts throw. Action 0 opens network settings and then reports to a
 * connection callback. Action 1 reads a chosen flag property and shows its value in a new dialog.
 * Any other action makes a confirm dialog listen for the return and then opens the system app
 * details page for a browser package.
 */
package antivirus.dialogs

import adapters.ItemAdapters
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.ResolveInfo
import android.net.Uri
import android.widget.ArrayAdapter
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import app.dispatch2.SharedStateHolder
import app.logging.Logger2
import app.webfilter.ConfirmDialogFragment
import app.wizard.AccessibilitySettingsHelper
import androidx.fragment.app.Fragment
import com.dorrarex.dialogs.ConnectionRequiredReason
import com.dorrarex.view.StringResourceIds
import holders.DialogHolder
import reflection.FlagProperty

class DialogChoiceClickListener(
    val subject: Any?,
    val action: Int,
    val handler: Any?,
    val argument: Any?
) : DialogInterface.OnClickListener {
    constructor(holder: SharedStateHolder, dialogHolder: DialogHolder?, i: Int, activity: FragmentActivity) :
        this(activity, 2, holder, dialogHolder)

    override fun onClick(dialog: DialogInterface?, which: Int) {
        when (action) {
            0 -> {
                AccessibilitySettingsHelper.openNetworkSettings(subject as Activity)
                // Network settings open even when there is no callback; when there is one, it gets
                // the reason taken from argument and the fixed value -1.
                val connectionCallback = handler as ConnectionCallback?
                connectionCallback?.onConnectionRequired(argument as ConnectionRequiredReason, -1)
            }

            1 -> {
                val list = subject as List<FlagProperty>
                // The feature flags screen that shows the value.
                val t = argument as Fragment
                // which is the tapped row, so the subject list must be in the same order as the
                // dialog's items; the property is then read from handler.
                val callback = list.get(which)
                val obj = callback.call(handler)
                val title = callback.name
                val builder = AlertDialog.Builder(t.requireActivity())
                builder.setTitle(title)
                builder.setPositiveButton(
                    StringResourceIds.enter_license_success_button_close,
                    null as DialogInterface.OnClickListener?
                )
                // The value's type picks the view: an Iterable gives one row per element
                // (listOf(1, 2) gives rows 1 and 2), a Map gives paired rows, and anything else
                // gives one text message.
                if (obj is Iterable<*>) {
                    builder.setAdapter(
                        ArrayAdapter(
                            t.requireContext(),
                            android.R.layout.simple_list_item_1,
                            obj.toList().toTypedArray()
                        ),
                        null
                    )
                } else if (obj is Map<*, *>) {
                    // Keys and values are shown as their string forms, in the map's order
                    val map = obj.entries.associate { it.key.toString() to it.value.toString() }
                    // associate keeps one entry per string key, so the keys 1 and "1" both become
                    // "1" and only the later value is shown; both arrays come from the same map,
                    // so their indexes line up.
                    builder.setAdapter(
                        ItemAdapters.combineItems(
                            map.keys.toTypedArray<CharSequence>(),
                            map.values.toTypedArray<CharSequence>()
                        ), null
                    )
                } else {
                    builder.setMessage(obj.toString())
                }
                builder.show()
            }

            else -> {
                var packageName = "com.android.chrome"
                val activity = subject as Activity
                val intent = Intent()

                val detailsHolder = handler as SharedStateHolder
                // With no ResolveInfo in value3, the details page for the Chrome package opens;
                // otherwise it opens the page for the package that owns the resolved activity.
                val resolveInfo = detailsHolder.value3 as ResolveInfo?
                if (resolveInfo != null) {
                    packageName = resolveInfo.activityInfo.packageName
                }
                intent.setClassName(
                    "com.android.settings",
                    "com.android.settings.applications.InstalledAppDetails"
                )
                intent.setData(Uri.fromParts("package", packageName, null))

                // A confirm dialog listens for the next activity resume, so that it checks the
                // default browser again when the user comes back from the settings screen.
                val dialogHolder = argument as DialogHolder?
                if (dialogHolder != null) {
                    // Subscribing before startActivity means the user cannot come back from
                    // settings before the callback is attached.
                    val fragment = dialogHolder.fragment as ConfirmDialogFragment
                    fragment.eventSource.subscribe(fragment.resultCallback)
                }
                // If no activity handles the intent, the error is only logged and the subscription
                // made above stays in place.
                try {
                    activity.startActivity(intent)
                } catch (l: ActivityNotFoundException) {
                    Logger2.logError("l", l)
                }
            }
        }
    }
}
