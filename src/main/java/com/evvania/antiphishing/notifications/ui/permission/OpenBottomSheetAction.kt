/*
 * When invoked as a zero-argument callback, sets the shared showBottomSheet flag to true, which
 * makes the screen show the bottom sheet.
 */
package com.evvania.antiphishing.notifications.ui.permission

import androidx.compose.runtime.MutableState
import kotlin.jvm.internal.Lambda

internal class OpenBottomSheetAction(
    private val showBottomSheet: MutableState<Boolean>,
) : Lambda<Unit>(0), () -> Unit {
    override fun invoke() {
        showBottomSheet.value = true
    }
}
