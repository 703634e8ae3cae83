/*
 * Lays out the body of the instruction sheet: one layout node with 16 units between its children.
 * It holds a padded description text followed by three numbered steps drawn by
 * InstructionSteps.instructionStep. The node goes through the same order of steps as the other
 * layouts here: capture the key hash and local map, call W(), then write the policy, local map,
 * key hash and modifier.
 */
package com.evvania.antiphishing.notifications.ui.permission

import androidx.compose.foundation.layout.C_2
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.N_2
import androidx.compose.foundation.layout.f_2
import androidx.compose.foundation.layout.h
import androidx.compose.material3.g0_2
import androidx.compose.material3.k0_2
import androidx.compose.material3.m0_2
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl
import androidx.compose.ui.l_2
import androidx.compose.ui.m_2
import kotlin.jvm.internal.Lambda
import com.evvania.R
import strings.StringLoader

internal object AccessNotificationsInstructionSheetContent : Lambda<Unit>(3), Function3<ColumnScope, Composer, Int, Unit> {
    override fun invoke(columnScope: ColumnScope, composer: Composer, intValue: Int): Unit {
        // Nothing changed: skip the group
        if (((intValue and 0x51) == 0x10 && (composer as ComposerImpl).x())) {
            composer.N()
            return
        }
        val modifier = m_2.a
        val fillElement = N_2.b
        val measurePolicy = androidx.compose.foundation.layout.n_2.a(f_2.g(16f), composer, 6)
        val composerImpl = composer as ComposerImpl
        val keyHash = composerImpl.P
        val localMap = composerImpl.m()
        val materialized = l_2.c(composer, fillElement)
        val nodeFactory = androidx.compose.ui.node.f_2.b
        // Emit the column layout node
        composerImpl.W()
        if (composerImpl.O) {
            composerImpl.l(nodeFactory)
        } else {
            composerImpl.g0()
        }
        androidx.compose.runtime.b_2.w(androidx.compose.ui.node.f_2.e, composer, measurePolicy)
        androidx.compose.runtime.b_2.w(androidx.compose.ui.node.f_2.d, composer, localMap)
        val setKeyHash = androidx.compose.ui.node.f_2.f
        // The key hash is written only when O is set or H() differs from the hash captured before
        // W().
        if (composerImpl.O || composerImpl.H() != keyHash) {
            h.z(keyHash, composerImpl, keyHash, setKeyHash)
        }
        androidx.compose.runtime.b_2.w(androidx.compose.ui.node.f_2.c, composer, materialized)
        // Only the description receives this 24-unit padding; each step passes null where a
        // modifier would go.
        val paddedModifier = C_2.h(modifier, 24f, 0.0f, 2)
        val description = StringLoader.load(composer, R.string.instruction_description)
        g0_2.b(description, paddedModifier, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, (composerImpl.k(m0_2.a) as k0_2).f, composer, 0x30, 0, 0x0fffc)
        // Each step label is paired by hand with its string resource, so reordering these calls
        // must keep every label with its string.
        InstructionSteps.instructionStep("1", R.string.instruction_first_step, null, composer, 0x06, 0x04)
        InstructionSteps.instructionStep("2", R.string.instruction_second_step, null, composer, 0x06, 0x04)
        InstructionSteps.instructionStep("3", R.string.instruction_third_step, null, composer, 0x06, 0x04)
        // This call follows the third step, so the description and all three steps are emitted
        // before it.
        composerImpl.p(true)
    }
}
