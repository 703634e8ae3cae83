/*
 * Builds one instruction entry in a Compose tree. It shows a 24-unit bulb icon tinted from the
 * current color scheme, then a nested column with a title and a description string, then a 24-unit
 * arrow icon. The object holds no state, and each invoke reads everything from the composer it is
 * given, cast to ComposerImpl. Both layout nodes follow the same order of steps: capture the key
 * hash and local map, call W(), then write the measure policy, local map, key hash and modifier
 * through b_2.w.
 */
package com.evvania.antiphishing.notifications.ui.permission

import androidx.compose.foundation.layout.C_2
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.J_2
import androidx.compose.foundation.layout.N_2
import androidx.compose.foundation.layout.f_2
import androidx.compose.material3.g0_2
import androidx.compose.material3.k0_2
import androidx.compose.material3.m0_2
import androidx.compose.material3.y_2
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl
import androidx.compose.ui.l_2
import androidx.compose.ui.m_2
import kotlin.jvm.internal.Lambda
import painters.PainterLoader
import com.evvania.R
import strings.StringLoader

internal object AccessNotificationsInstructionRow : Lambda<Unit>(3), Function3<ColumnScope, Composer, Int, Unit> {
    /**
     * The early return needs the masked flags to equal 0x10. For 0x12, 0x12 and 0x51 is 0x10, so
     * x() decides. For 0x11 or 0x50, bit 0x01 or 0x40 stays set, and the content is always
     * emitted.
     */
    override fun invoke(paddingValues: ColumnScope, composer: Composer, intValue: Int): Unit {
        // Nothing changed: skip the group
        if (((intValue and 0x51) == 0x10 && (composer as ComposerImpl).x())) {
            composer.N()
            return
        }
        val modifier = m_2.a
        val spacing = 16f
        // The single spacing value of 16 goes both into the modifier chain and into the
        // arrangement given to the policy, so changing it moves both.
        val rowModifier = C_2.f(modifier, spacing).a(N_2.a)
        val verticalAlignment = androidx.compose.ui.c_2.k
        val rowPolicy = J_2.a(f_2.g(spacing), verticalAlignment, composer, 54)
        val nullable = composer as ComposerImpl
        // The hash and local map are read before W(). The hash is later compared with H() to
        // decide whether it must be written.
        val keyHash = nullable.P
        val localMap = nullable.m()
        val materialized = l_2.c(composer, rowModifier)
        val nodeFactory = androidx.compose.ui.node.f_2.b
        // Emit the row layout node
        nullable.W()
        if (nullable.O) {
            nullable.l(nodeFactory)
        } else {
            nullable.g0()
        }
        val setMeasurePolicy = androidx.compose.ui.node.f_2.e
        androidx.compose.runtime.b_2.w(setMeasurePolicy, composer, rowPolicy)
        val setLocalMap = androidx.compose.ui.node.f_2.d
        androidx.compose.runtime.b_2.w(setLocalMap, composer, localMap)
        val setKeyHash = androidx.compose.ui.node.f_2.f
        // The key hash is written only when O is set or H() no longer equals the hash read before
        // W(). Otherwise this step is skipped.
        if (nullable.O || nullable.H() != keyHash) {
            androidx.compose.foundation.layout.h.z(keyHash, nullable, keyHash, setKeyHash)
        }
        val setModifier = androidx.compose.ui.node.f_2.c
        androidx.compose.runtime.b_2.w(setModifier, composer, materialized)
        val bulbPainter = PainterLoader.load(composer, R.drawable.status_bulb_solid)
        val localColorScheme = androidx.compose.material3.p_2.a
        val composerImpl = composer as ComposerImpl
        // Only the bulb takes a tint from the color scheme; the arrow below passes 0L instead.
        val bulbTint = (composerImpl.k(localColorScheme) as androidx.compose.material3.n_2).a
        val iconSize = 24f
        y_2.a(bulbPainter, "Instruction", N_2.d(modifier, iconSize), bulbTint, composer, 440, 0)
        val columnModifier = androidx.compose.foundation.layout.h.D()
        val columnPolicy = androidx.compose.foundation.layout.n_2.a(f_2.c, composer, 0)
        val columnKeyHash = nullable.P
        val columnLocalMap = nullable.m()
        val columnMaterialized = l_2.c(composer, columnModifier)
        // Emit the nested column layout node
        nullable.W()
        if (nullable.O) {
            nullable.l(nodeFactory)
        } else {
            nullable.g0()
        }
        androidx.compose.runtime.b_2.w(setMeasurePolicy, composer, columnPolicy)
        androidx.compose.runtime.b_2.w(setLocalMap, composer, columnLocalMap)
        if (nullable.O || nullable.H() != columnKeyHash) {
            androidx.compose.foundation.layout.h.z(columnKeyHash, nullable, columnKeyHash, setKeyHash)
        }
        androidx.compose.runtime.b_2.w(setModifier, composer, columnMaterialized)
        val title = StringLoader.load(composer, R.string.instruction_title)
        val localTypography = m0_2.a
        val titleStyle = (composerImpl.k(localTypography) as k0_2).n
        g0_2.b(title, null, (composerImpl.k(localColorScheme) as androidx.compose.material3.n_2).s, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, titleStyle, composer, 0, 0, 65530)
        g0_2.b(StringLoader.load(composer, R.string.instruction_description), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, (composerImpl.k(localTypography) as k0_2).j, composer, 0, 0, 65534)
        // This call stands between the two texts and the arrow and matches the second W(). The
        // final p(true) matches the first W(), so moving either call changes which node the arrow
        // falls under.
        nullable.p(true)
        y_2.a(PainterLoader.load(composer, R.drawable.arrow_right), "Instruction", N_2.d(modifier, iconSize), 0L, composer, 440, 8)
        nullable.p(true)
    }
}
