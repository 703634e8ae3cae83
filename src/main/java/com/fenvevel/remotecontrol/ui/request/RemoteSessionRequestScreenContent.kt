/*
 * Builds the remote session request screen for the given inner padding. It makes an outer column
 * node that holds a scrollable inner column of description strings, then a decline button and an
 * accept button. After that it may add a connecting dialog and an error dialog, depending on
 * screenState. Layout nodes are opened and closed by hand, so every startReusableNode needs a
 * matching endNode, with the inner node closed before the outer one. Reading screenState.value
 * during composition makes changes to that state recompose this content.
 */
package com.fenvevel.remotecontrol.ui.request

import androidx.compose.foundation.ScrollingLayoutElement
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.layout.N_2
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.g0_2
import androidx.compose.material3.m0_2
import androidx.compose.runtime.Composer
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.materializeModifier
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.unit.dp
import com.dorrarex.composeview.widgets.Buttons
import composeutils.ComposeStrings
import com.evvania.R.string as StringResources

/**
 * Captures the screen state holder, both click callbacks and an accessibility flag, so the content
 * can be passed on as a plain three-argument function.
 */
internal class RemoteSessionRequestScreenContent(
    private val screenState: State<WizardView>,
    private val onRefuseClick: () -> Unit,
    private val onAcceptClick: () -> Unit,
    private val isAccessibilityEnabled: Boolean
) : Function3<PaddingValues, Composer, Int, Unit> {
    /**
     * p3 carries the caller's change flags, and the padding argument's state is packed into its
     * low bits.
     */
    override fun invoke(innerPadding: PaddingValues, composer: Composer, p3: Int) {
        var changed = p3
        // If the caller left the padding bits empty, they are filled in here: 4 marks the padding
        // as changed and 2 marks it as unchanged.
        if ((changed and 0x0000000e) == 0) {
            val p = if (composer.changed(innerPadding))
                0x00000004
            else
                0x00000002
            changed = changed or p
        }
        // The body is skipped only when the masked flags equal 18 and the composer allows
        // skipping. For example, p3 = 16 with unchanged padding gives 16 or 2 = 18, so it skips.
        // p3 = 0 gives 2, so it never skips.
        if ((changed and 0x0000005b) == 18 && composer.skipping)
            composer.skipToGroupEnd()
        else {
            val spacing = 16.dp
            // innerPadding is applied first and the 16 dp spacing inside it, so the content always
            // sits 16 dp within the scaffold's insets.
            val columnModifier = Modifier.padding(innerPadding).padding(spacing)
            val verticalArrangement = androidx.compose.foundation.layout.f_2.c

            // Outer column node: holds the scrollable description and the buttons
            val columnPolicy = androidx.compose.foundation.layout.n_2.a(verticalArrangement, composer, 0)
            // The key hash, locals and materialized modifier are read before the node starts, so
            // they belong to this column's position in composition.
            val columnKeyHash = composer.compoundKeyHash
            val columnLocals = composer.currentCompositionLocalMap
            val columnMaterialized = composer.materializeModifier(columnModifier)
            val constructor = ComposeUiNode.Constructor
            // A fresh node is created only while inserting; on recomposition the existing node is
            // reused and the setters below update it.
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(constructor)
            } else {
                composer.useNode()
            }
            val setMeasurePolicy = ComposeUiNode.SetMeasurePolicy
            androidx.compose.runtime.b_2.w(setMeasurePolicy, composer, columnPolicy)
            val setCompositionLocals = ComposeUiNode.SetResolvedCompositionLocals
            androidx.compose.runtime.b_2.w(setCompositionLocals, composer, columnLocals)
            val setCompositeKeyHash = ComposeUiNode.SetCompositeKeyHash
            // The key hash is written only on insertion or when it differs from the remembered
            // value, which avoids a redundant update on each recomposition.
            if (composer.inserting || composer.rememberedValue() != columnKeyHash) {
                androidx.compose.foundation.layout.h.z(columnKeyHash, composer, columnKeyHash, setCompositeKeyHash)
            }
            val setModifier = ComposeUiNode.SetModifier
            androidx.compose.runtime.b_2.w(setModifier, composer, columnMaterialized)

            // Inner column node: vertically scrollable description texts
            val scrollState = androidx.compose.foundation.g_2.j(composer)
            // The same scrollState goes both into the scroll modifier and into
            // ScrollingLayoutElement, so gesture handling and layout offset share one position.
            val scrollModifier = androidx.compose.foundation.g_2.k(
                Modifier, scrollState, Orientation.Vertical, true, false, null, scrollState.c, true, null
            ).then(ScrollingLayoutElement(scrollState))
            val fillModifier = N_2.a
            val innerColumnModifier = androidx.compose.foundation.layout.h.E(scrollModifier.then(fillModifier))
            val innerColumnPolicy = androidx.compose.foundation.layout.n_2.a(verticalArrangement, composer, 0)
            val innerColumnKeyHash = composer.compoundKeyHash
            val innerColumnLocals = composer.currentCompositionLocalMap
            val innerColumnMaterialized = composer.materializeModifier(innerColumnModifier)
            // The inner column reuses the outer column's constructor and setter references, and
            // its own policy, locals and modifier are read just before it starts.
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(constructor)
            } else {
                composer.useNode()
            }
            androidx.compose.runtime.b_2.w(setMeasurePolicy, composer, innerColumnPolicy)
            androidx.compose.runtime.b_2.w(setCompositionLocals, composer, innerColumnLocals)
            if (composer.inserting || composer.rememberedValue() != innerColumnKeyHash) {
                androidx.compose.foundation.layout.h.z(innerColumnKeyHash, composer, innerColumnKeyHash, setCompositeKeyHash)
            }
            androidx.compose.runtime.b_2.w(setModifier, composer, innerColumnMaterialized)

            val printResourceText = ComposeStrings.getString(
                composer,
                StringResources.remote_control_request_screen_description
            )
            val typographyLocal = m0_2.a
            g0_2.b(
                printResourceText,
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
                composer.consume(typographyLocal).g,
                composer,
                0x00000000,
                0x00000000,
                0x0000fffe
            )
            // The group keeps slot positions stable whether the optional details text is present
            // or not.
            composer.startReplaceableGroup(1321457440)
            // When accessibility is enabled, the details string is left out entirely rather than
            // hidden.
            if (!isAccessibilityEnabled) {
                val printText = ComposeStrings.getString(
                    composer,
                    StringResources.remote_control_request_screen_description_details
                )
                val detailsStyle = composer.consume(typographyLocal).h
                g0_2.b(
                    printText,
                    Modifier.padding(top = spacing),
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
                    detailsStyle,
                    composer,
                    0x00000030,
                    0x00000000,
                    0x0000fffc
                )
            }
            composer.endReplaceableGroup()
            // This closes the inner column, so both buttons that follow are children of the outer
            // column, below the scrollable area.
            composer.endNode()

            val refuseText = ComposeStrings.getString(
                composer,
                StringResources.remote_control_request_screen_refuse
            )
            composer.startReplaceableGroup(1572556370)
            val refuseChanged = composer.changedInstance(onRefuseClick)
            // The wrapper lambda is rebuilt only when the onRefuseClick instance changes or the
            // slot is still empty, so the button receives the same lambda across recompositions.
            var refuseClick = composer.rememberedValue()
            if (refuseChanged || refuseClick === Composer.Empty) {
                refuseClick = { onRefuseClick() }
                composer.updateRememberedValue(refuseClick)
            }
            composer.endReplaceableGroup()
            Buttons.DeclineButton(
                refuseClick as () -> Unit,
                refuseText,
                fillModifier,
                false,
                composer,
                0x00000180,
                0x00000008
            )

            // The accept button gets the decline button's modifier plus 16 dp of top padding,
            // which keeps the spacing between the two buttons.
            val acceptModifier = fillModifier.padding(top = spacing)
            val acceptText = ComposeStrings.getString(
                composer,
                StringResources.remote_control_request_screen_accept
            )
            composer.startReplaceableGroup(1572556662)
            val acceptChanged = composer.changedInstance(onAcceptClick)
            // This uses the same remember pattern as the refuse callback, keyed on the
            // onAcceptClick instance.
            var acceptClick = composer.rememberedValue()
            if (acceptChanged || acceptClick === Composer.Empty) {
                acceptClick = { onAcceptClick() }
                composer.updateRememberedValue(acceptClick)
            }
            composer.endReplaceableGroup()
            Buttons.AcceptButton(
                acceptClick as () -> Unit,
                acceptText,
                acceptModifier,
                false,
                composer,
                0x00000180,
                0x00000008
            )
            // This closes the outer column, so the dialogs below are composed beside it rather
            // than inside it.
            composer.endNode()

            composer.startReplaceableGroup(-956020357)
            // The connecting dialog is shown only while isConnecting is true, with the same inner
            // padding as the screen.
            if (screenState.value.isConnecting) {
                ConnectingDialog(
                    modifier = Modifier.padding(innerPadding),
                    composer = composer,
                    changed = 0x00000000,
                    defaultFlags = 0x00000000
                )
            }
            composer.endReplaceableGroup()
            val errorType = screenState.value.errorType
            // Any error type other than None produces an error dialog, and None produces nothing.
            if (errorType != RemoteSessionRequestViewModel.ErrorType.None) {
                ErrorDialog(
                    errorType = errorType,
                    composer = composer,
                    changed = 0x00000000
                )
            }
        }
    }
}
