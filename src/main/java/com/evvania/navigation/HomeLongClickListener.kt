/*
 * A long press on the view it is attached to asks the fragment's kiosk exit helper to leave kiosk
 * mode from the hosting activity, and returning true consumes the press.
 */
package com.evvania.navigation

import android.view.View

class HomeLongClickListener(fragment: NavigationHomeFragment) : View.OnLongClickListener {
    @JvmField
    val fragment: NavigationHomeFragment

    init {
        this.fragment = fragment
    }

    override fun onLongClick(view: View?): Boolean {
        val kioskModeExitHelper = this.fragment.kioskModeExitHelper
        kioskModeExitHelper.exitKioskMode(this.fragment.requireActivity())
        return true
    }
}
