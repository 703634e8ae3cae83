/*
 * Wraps KesDialogContentLambda in the f0_2.a call and passes along field d of the Z_2 value that
 * k(b0_2.a) returns.
 */
package com.dorrarex.composeview.widgets

import kotlin.Function2 as CoroutineBlock

import androidx.compose.material3.Z_2
import androidx.compose.material3.b0_2
import androidx.compose.material3.f0_2
import androidx.compose.runtime.internal.b_2
import androidx.compose.runtime.j_2
import androidx.compose.runtime.n_2

import kotlin.jvm.internal.Lambda

internal class KesDialogLambda(
    private val title: String?,
    private val description: String?,
    private val buttons: CoroutineBlock<j_2, Int, Unit>,
) : Lambda<Unit>(2), CoroutineBlock<j_2, Int, Unit> {
    override fun invoke(composer: j_2, changed: Int) {
        // This uses the same 0xB check as the content block: only changed values whose sole set
        // bit among 0xB is bit 1 can take the N() exit.
        if ((changed and 0xB) == 2) {
            if ((composer as n_2).x()) {
                composer.N()
                return
            }
        }
        // A fresh KesDialogContentLambda is built on every invoke and handed to b_2.b under a
        // fixed key; title, description and buttons pass through unchanged.
        f0_2.a(
            null,
            ((composer as n_2).k(b0_2.a) as Z_2).d,
            0L,
            0L,
            androidx.compose.material3.a_2.a,
            0.0f,
            null,
            b_2.b(1545490262, composer, KesDialogContentLambda(title, description, buttons)),
            composer,
            12582912,
            109
        )
    }
}
