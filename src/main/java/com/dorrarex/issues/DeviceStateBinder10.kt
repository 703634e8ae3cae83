package com.dorrarex.issues

import cards.DeviceStateBinding

/** Hides or shows the status lines that depend on the management state. */
internal class DeviceStateBinder10(val binding: DeviceStateBinding) : (Boolean) -> Unit {

    override fun invoke(hidden: Boolean) {
        // 8 is View.GONE and 0 is View.VISIBLE; all three lines always change together.
        val i = if (hidden) 8 else 0
        binding.connectionStatus.setVisibility(i)
        binding.policyStatus.setVisibility(i)
        binding.extraStatus.setVisibility(i)
    }
}
