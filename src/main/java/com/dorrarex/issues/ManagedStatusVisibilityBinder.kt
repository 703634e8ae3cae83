package com.dorrarex.issues

import android.view.View
import cards.DeviceStateBinding

/** Hides or shows the status lines that depend on the management state. */
internal class ManagedStatusVisibilityBinder(val binding: DeviceStateBinding) : (Boolean) -> Unit {

    override fun invoke(hidden: Boolean) {
        // All three lines always change together.
        val visibility = if (hidden) View.GONE else View.VISIBLE
        binding.connectionStatus.setVisibility(visibility)
        binding.policyStatus.setVisibility(visibility)
        binding.extraStatus.setVisibility(visibility)
    }
}
