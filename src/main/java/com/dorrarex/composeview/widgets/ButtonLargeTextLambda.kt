/*
 * Holds text and changedFlags so that invoking it with a composer calls ButtonLargeText again with
 * those stored values.
 */
package com.dorrarex.composeview.widgets

import kotlin.Function2 as CoroutineBlock

import androidx.compose.runtime.b_2
import androidx.compose.runtime.j_2

import kotlin.jvm.internal.Lambda

internal class ButtonLargeTextLambda(
    private val text: String,
    private val changedFlags: Int,
) : Lambda<Unit>(2), CoroutineBlock<j_2, Int, Unit> {
    override fun invoke(composer: j_2, changed: Int) {
        // Bit 0 of the stored flags is forced on before b_2.A, so 4 becomes 5 and 5 stays 5.
        ButtonLargeText(text, composer, b_2.A(changedFlags or 1))
    }
}
