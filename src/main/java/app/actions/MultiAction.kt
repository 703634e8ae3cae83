package app.actions

import android.os.Bundle
import android.view.View
import androidx.core.view.accessibility.AccessibilityViewCommand
import androidx.viewpager2.widget.ViewPager2
import app.dispatch2.SharedStateHolder

/**
 * The accessibility page command of the pager in [holder]: kind 4 turns to the previous page, any
 * other kind to the next one. Nothing happens while user input is off.
 */
class MultiAction(val holder: SharedStateHolder, val kind: Int) : AccessibilityViewCommand {
    override fun perform(view: View, arguments: AccessibilityViewCommand.CommandArguments?): Boolean {
        val pager = holder.value4 as ViewPager2
        if (!pager.isUserInputEnabled) {
            return false
        }
        val target = if (kind == 4) pager.currentItem - 1 else pager.currentItem + 1
        pager.setCurrentItem(target, true)
        return true
    }
}
