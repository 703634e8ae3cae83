/*
 * Stores the arguments of one DialogButton call and, when invoked, repeats that call with the
 * composer it is given.
 */
package com.dorrarex.composeview.widgets

import kotlin.Function2 as CoroutineBlock
import kotlin.Function0 as LazyInitializer

import androidx.compose.runtime.b_2
import androidx.compose.runtime.j_2
import androidx.compose.ui.p_2

import kotlin.jvm.internal.Lambda

internal class DialogButtonLambda(
    private val onClick: LazyInitializer<Unit>,
    private val text: String,
    private val modifier: p_2,
    private val changedFlags: Int,
    private val defaultFlags: Int,
) : Lambda<Unit>(2), CoroutineBlock<j_2, Int, Unit> {
    override fun invoke(composer: j_2, changed: Int) {
        // The stored changedFlags gets bit 0 set before b_2.A, so 2 becomes 3 and 3 stays 3;
        // defaultFlags is passed through as stored.
        DialogButton(
            onClick,
            text,
            modifier,
            composer,
            b_2.A(changedFlags or 1),
            defaultFlags
        )
    }
}
