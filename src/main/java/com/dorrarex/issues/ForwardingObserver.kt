package com.dorrarex.issues

import android.view.MenuItem
import android.widget.TextSwitcher
import androidx.lifecycle.C_2
import androidx.lifecycle.Observer
import actionviews.ActionViewBinding
import java.util.concurrent.atomic.AtomicBoolean

/**
 * kind fixes the types of first and second. 0 needs MenuItem and ProxySettingsStore, others need
 * C_2 and an Observer. Mismatches throw ClassCastException.
 */
class ForwardingObserver(
    val kind: Int,
    val first: Any,
    val second: Any
) : Observer<Any> {

    override fun onChanged(value: Any) {
        when (this.kind) {
            // Shows the issue count on the menu item and its counter view
            0 -> {
                val count = value as Int
                val menuItem = this.first as MenuItem
                // A zero or negative count hides the item.
                menuItem.isVisible = count > 0
                (this.second as ActionViewBinding).counterView.setText(count.toString())
            }
            // Forwards a pending value only once to the wrapped observer
            else -> {
                val liveData = this.first as C_2<*>
                val observer = this.second as Observer<Any>
                val boolean = liveData.m as AtomicBoolean
                // The atomic swap lets only one delivery through per set flag. Later values are
                // dropped until something sets the flag true again.
                if (boolean.compareAndSet(true, false)) {
                    observer.onChanged(value)
                }
            }
        }
    }
}
