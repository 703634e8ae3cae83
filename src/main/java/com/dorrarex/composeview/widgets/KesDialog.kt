package com.dorrarex.composeview.widgets

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.AlertDialogDefaults
import androidx.compose.material3.BasicAlertDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * A dialog of the app: an optional title and description above the [buttons], which sit centred
 * below them. With both texts null the dialog holds only the buttons.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun KesDialog(
    onDismissRequest: () -> Unit,
    title: String?,
    description: String?,
    buttons: @Composable () -> Unit,
    modifier: Modifier = Modifier,
) {
    BasicAlertDialog(onDismissRequest = onDismissRequest, modifier = modifier) {
        Surface(
            shape = MaterialTheme.shapes.large,
            tonalElevation = AlertDialogDefaults.TonalElevation,
        ) {
            Column(Modifier.padding(24.dp)) {
                if (title != null) {
                    Text(text = title, style = MaterialTheme.typography.headlineSmall)
                }
                if (description != null) {
                    // The gap separates the two texts only when both are there.
                    if (title != null) {
                        Spacer(Modifier.height(16.dp))
                    }
                    Text(text = description, style = MaterialTheme.typography.bodyMedium)
                }
                Box(
                    Modifier
                        .align(Alignment.CenterHorizontally)
                        .padding(top = 24.dp),
                ) {
                    buttons()
                }
            }
        }
    }
}
