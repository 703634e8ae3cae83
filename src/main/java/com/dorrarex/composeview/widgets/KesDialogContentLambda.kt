/*
 * Builds the body that KesDialogLambda passes on. It emits one node whose modifier comes from a
 * padding of 24f, fills it with an optional title, an optional description and a second node that
 * runs the caller's buttons block. Both nodes follow the same sequence. It captures the key hash
 * P, the locals from m() and a materialized modifier. It then calls W(), then l(nodeConstructor)
 * or g0() depending on O, then applies the measure policy, locals, key hash and modifier through
 * b_2.w. The optional parts sit inside T(...)/p(false) pairs, and the two W() calls are matched by
 * the two p(true) calls at the end.
 */
package com.dorrarex.composeview.widgets

import kotlin.Function2 as CoroutineBlock

import androidx.compose.foundation.layout.C_2
import androidx.compose.foundation.layout.HorizontalAlignElement
import androidx.compose.foundation.layout.N_2
import androidx.compose.foundation.layout.f_2
import androidx.compose.foundation.layout.h
import androidx.compose.material3.g0_2
import androidx.compose.material3.k0_2
import androidx.compose.material3.m0_2
import androidx.compose.runtime.b_2
import androidx.compose.runtime.j_2
import androidx.compose.runtime.n_2
import androidx.compose.ui.c_2
import androidx.compose.ui.l_2
import androidx.compose.ui.m_2

import kotlin.jvm.internal.Lambda

internal class KesDialogContentLambda(
    private val title: String?,
    private val description: String?,
    private val buttons: CoroutineBlock<j_2, Int, Unit>,
) : Lambda<Unit>(2), CoroutineBlock<j_2, Int, Unit> {
    override fun invoke(composer: j_2, changed: Int) {
        // The early exit is considered only when bit 1 is the sole bit of 0xB that is set: changed
        // 2 qualifies, 3 or 0 do not, and x() then decides whether N() runs instead of the body.
        if ((changed and 0xB) == 2) {
            if ((composer as n_2).x()) {
                composer.N()
                return
            }
        }
        // padding is used twice: it goes with m_2.a into C_2.f for the outer node, and it is the
        // second of the four floats given to C_2.j for the buttons node.
        val padding = 24.0f
        val columnModifier = C_2.f(m_2.a, padding)
        val contentPolicy = androidx.compose.foundation.layout.n_2.a(f_2.c, composer, 0)
        val composerImpl = composer as n_2
        // The key hash, locals and materialized modifier are read before W() is called; the
        // buttons node repeats the same three reads further down.
        val contentKeyHash = composerImpl.P
        val contentLocals = composerImpl.m()
        val materializedColumnModifier = l_2.c(composer, columnModifier)
        val nodeConstructor = androidx.compose.ui.node.f_2.b

        // Emits the node that holds the title, description and buttons
        composerImpl.W()
        // When O is true, l(nodeConstructor) is called, otherwise g0(); the same nodeConstructor
        // is reused for the buttons node.
        if (composerImpl.O) {
            composerImpl.l(nodeConstructor)
        } else {
            composerImpl.g0()
        }
        // The setter values declared in this block are reused by the buttons node, so this block
        // has to stay ahead of it.
        val setMeasurePolicy = androidx.compose.ui.node.f_2.e
        b_2.w(setMeasurePolicy, composer, contentPolicy)
        val setLocals = androidx.compose.ui.node.f_2.d
        b_2.w(setLocals, composer, contentLocals)
        val setKeyHash = androidx.compose.ui.node.f_2.f
        // The key hash is written only when O is true or when H() returns something other than the
        // hash captured earlier.
        if (composerImpl.O || composerImpl.H() != contentKeyHash) {
            h.z(contentKeyHash, composerImpl, contentKeyHash, setKeyHash)
        }
        val setModifier = androidx.compose.ui.node.f_2.c
        b_2.w(setModifier, composer, materializedColumnModifier)

        // Every T call in this method is followed, on every path, by exactly one p(false), so any
        // new branch here must keep that pairing.
        composerImpl.T(-1612910165)
        if (title != null) {
            // The title and description use the same g0_2.b call and differ only in their text and
            // in the style field read from k0_2: f here, k below.
            g0_2.b(
                title,
                null,
                0L,
                0L,
                null,
                null,
                null,
                0L,
                null,
                null,
                0L,
                0,
                false,
                0,
                0,
                null,
                (composerImpl.k(m0_2.a) as k0_2).f,
                composer,
                0,
                0,
                65534
            )
        }
        composerImpl.p(false)
        composerImpl.T(-1612909951)
        if (description != null) {
            // The inner group wraps the gap, so C_2.c with N_2.b(16) runs only when both texts
            // exist. With a null title and a set description, only the description is drawn; with
            // both null, only the buttons node follows.
            composerImpl.T(-1612909904)
            if (title != null) {
                C_2.c(composer, N_2.b(16))
            }
            composerImpl.p(false)
            g0_2.b(
                description,
                null,
                0L,
                0L,
                null,
                null,
                null,
                0L,
                null,
                null,
                0L,
                0,
                false,
                0,
                0,
                null,
                (composerImpl.k(m0_2.a) as k0_2).k,
                composer,
                0,
                0,
                65534
            )
        }
        composerImpl.p(false)

        // Emits the centered node that holds the buttons
        val buttonsModifier = C_2.j(
            HorizontalAlignElement(c_2.n),
            0.0f,
            padding,
            0.0f,
            13
        )
        val buttonsPolicy = androidx.compose.foundation.layout.j_2.d(false)
        // P is read again here rather than reusing contentKeyHash, and the setters below run in
        // the same order as for the outer node.
        val buttonsKeyHash = composerImpl.P
        val buttonsLocals = composerImpl.m()
        val materializedButtonsModifier = l_2.c(composer, buttonsModifier)
        composerImpl.W()
        if (composerImpl.O) {
            composerImpl.l(nodeConstructor)
        } else {
            composerImpl.g0()
        }
        b_2.w(setMeasurePolicy, composer, buttonsPolicy)
        b_2.w(setLocals, composer, buttonsLocals)
        if (composerImpl.O || composerImpl.H() != buttonsKeyHash) {
            h.z(buttonsKeyHash, composerImpl, buttonsKeyHash, setKeyHash)
        }
        b_2.w(setModifier, composer, materializedButtonsModifier)
        // buttons runs after this node's four setters and before either p(true), so whatever it
        // emits falls between this node's setup and the closing calls.
        buttons.invoke(composer, 0)
        // There is one p(true) for each W() call, and both come after buttons; dropping either one
        // leaves a W() unmatched.
        composerImpl.p(true)
        composerImpl.p(true)
    }
}
