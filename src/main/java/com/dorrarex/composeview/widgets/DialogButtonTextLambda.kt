/*
 * A three-argument content block that draws the stored text through ButtonLargeText, unless the
 * flag check below takes the early exit.
 */
package com.dorrarex.composeview.widgets

import kotlin.Function3 as ButtonContent

import androidx.compose.foundation.layout.L_2
import androidx.compose.runtime.j_2
import androidx.compose.runtime.n_2

import kotlin.jvm.internal.Lambda

internal class DialogButtonTextLambda(
    private val text: String,
) : Lambda<Unit>(3), ButtonContent<L_2, j_2, Int, Unit> {
    override fun invoke(scope: L_2, composer: j_2, changed: Int) {
        // Only when bit 4 is the sole bit of 0x51 that is set is x() consulted: changed 16
        // qualifies, while 17 or 0 go straight to ButtonLargeText.
        if ((changed and 0x51) == 16) {
            if ((composer as n_2).x()) {
                composer.N()
                return
            }
        }
        ButtonLargeText(text, composer, 0)
    }
}
