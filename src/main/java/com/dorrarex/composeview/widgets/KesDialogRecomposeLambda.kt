/*
 * Keeps every argument of one KesDialog call, including the dismiss callback and the buttons
 * block, and when invoked repeats that call with the composer it is given.
 */
package com.dorrarex.composeview.widgets

import kotlin.Function2 as CoroutineBlock
import kotlin.Function0 as LazyInitializer

import androidx.compose.runtime.b_2
import androidx.compose.runtime.j_2
import androidx.compose.ui.p_2

import kotlin.jvm.internal.Lambda

internal class KesDialogRecomposeLambda(
    private val onDismissRequest: LazyInitializer<Unit>,
    private val title: String?,
    private val description: String?,
    private val buttons: CoroutineBlock<j_2, Int, Unit>,
    private val modifier: p_2,
    private val changedFlags: Int,
    private val defaultFlags: Int,
) : Lambda<Unit>(2), CoroutineBlock<j_2, Int, Unit> {
    override fun invoke(composer: j_2, changed: Int) {
        // changedFlags gets bit 0 set before b_2.A, so 8 becomes 9 and 9 stays 9; defaultFlags and
        // the other stored values go through unchanged.
        KesDialog(
            onDismissRequest,
            title,
            description,
            buttons,
            modifier,
            composer,
            b_2.A(changedFlags or 1),
            defaultFlags
        )
    }
}
