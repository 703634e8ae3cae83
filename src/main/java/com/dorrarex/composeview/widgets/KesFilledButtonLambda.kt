/*
 * Stores the arguments of one KesFilledButton call, including enabled, and when invoked repeats
 * that call with the supplied composer.
 */
package com.dorrarex.composeview.widgets

import kotlin.Function2 as CoroutineBlock
import kotlin.Function0 as LazyInitializer

import androidx.compose.runtime.b_2
import androidx.compose.runtime.j_2
import androidx.compose.ui.p_2

import kotlin.jvm.internal.Lambda

internal class KesFilledButtonLambda(
    private val onClick: LazyInitializer<Unit>,
    private val text: String,
    private val modifier: p_2,
    private val enabled: Boolean,
    private val changedFlags: Int,
    private val defaultFlags: Int,
) : Lambda<Unit>(2), CoroutineBlock<j_2, Int, Unit> {
    override fun invoke(composer: j_2, changed: Int) {
        // The stored changedFlags has bit 0 forced on before b_2.A, for example 6 becomes 7, while
        // defaultFlags and enabled are passed exactly as captured.
        KesFilledButton(
            onClick,
            text,
            modifier,
            enabled,
            composer,
            b_2.A(changedFlags or 1),
            defaultFlags
        )
    }
}
