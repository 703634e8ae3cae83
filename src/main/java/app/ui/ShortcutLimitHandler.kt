/*
 * Acts as an accessibility command that sets a side sheet's state to value and always returns
 * true, and as a supplier of a shortcut-overflow message. Each use casts target, so the wrong kind
 * throws ClassCastException.
 */
package app.ui

import androidx.core.view.accessibility.AccessibilityViewCommand
import android.view.View
import com.google.android.material.sidesheet.SideSheetBehavior
import com.evvania.kmsshared.MessageSupplier

// Shared holder: the target is either a SideSheetBehavior or a set of shortcuts
internal class ShortcutLimitHandler(
    val target: Any,
    val value: Int
) : AccessibilityViewCommand, MessageSupplier {
    override fun perform(view: View, arguments: AccessibilityViewCommand.CommandArguments?): Boolean {
        (target as SideSheetBehavior<*>).setState(value)
        return true
    }

    override fun invoke(): String {
        val set = target as Set<*>
        return "maxShortcutCountPerActivity exceed (${set.size} > $value). App will drop superfluous"
    }
}
