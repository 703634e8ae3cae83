package com.dorrarex.composeview.widgets

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/** The buttons that answer a request: accept it, decline it, or confirm what a dialog says. */
object Buttons {

    @Composable
    fun AcceptButton(
        onClick: () -> Unit,
        text: String,
        modifier: Modifier = Modifier,
        enabled: Boolean = true,
    ) {
        KesFilledButton(onClick, text, modifier, enabled)
    }

    @Composable
    fun DeclineButton(
        onClick: () -> Unit,
        text: String,
        modifier: Modifier = Modifier,
        enabled: Boolean = true,
    ) {
        KesOutlinedButton(onClick, text, modifier, enabled)
    }

    @Composable
    fun ConfirmButton(
        onClick: () -> Unit,
        text: String,
        modifier: Modifier = Modifier,
    ) {
        DialogButton(onClick, text, modifier)
    }
}
