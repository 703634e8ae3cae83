package com.dorrarex.composeview.widgets

import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/** The text of the app's buttons. */
@Composable
fun ButtonLargeText(text: String) {
    Text(text = text, style = MaterialTheme.typography.labelLarge)
}

/** The main action: a filled button. */
@Composable
fun KesFilledButton(
    onClick: () -> Unit,
    text: String,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
) {
    Button(onClick = onClick, modifier = modifier, enabled = enabled) {
        ButtonLargeText(text)
    }
}

/** A second action beside the main one: an outlined button. */
@Composable
fun KesOutlinedButton(
    onClick: () -> Unit,
    text: String,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
) {
    OutlinedButton(onClick = onClick, modifier = modifier, enabled = enabled) {
        ButtonLargeText(text)
    }
}

/** A minor action: a button drawn as text alone. */
@Composable
fun KesTextButton(
    onClick: () -> Unit,
    text: String,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
) {
    TextButton(onClick = onClick, modifier = modifier, enabled = enabled) {
        ButtonLargeText(text)
    }
}

/** The button of a [KesDialog]. */
@Composable
fun DialogButton(
    onClick: () -> Unit,
    text: String,
    modifier: Modifier = Modifier,
) {
    TextButton(onClick = onClick, modifier = modifier) {
        ButtonLargeText(text)
    }
}
