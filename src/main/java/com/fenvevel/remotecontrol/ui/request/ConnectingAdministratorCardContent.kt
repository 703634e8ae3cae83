/*
 * Builds a composable lambda, run inside a caller's ColumnScope, that shows a spinner above a
 * localized message in a padded, full-width, horizontally centered column.
 */
package com.fenvevel.remotecontrol.ui.request

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.fenvevel.remotecontrol.R

/**
 * Keeping the lambda in an object property gives callers one ready value to pass into any
 * ColumnScope content slot.
 */
internal object ConnectingAdministratorCardContent {
  // Card content shown while waiting for the administrator to connect
  val content: @Composable ColumnScope.() -> Unit = {
    Column(
      modifier = Modifier.fillMaxWidth().padding(16.dp),
      verticalArrangement = Arrangement.Top,
      horizontalAlignment = Alignment.CenterHorizontally
    ) {
      // No progress value is passed, so the indicator spins indefinitely.
      CircularProgressIndicator(
        modifier = Modifier.size(44.dp),
        color = MaterialTheme.colorScheme.primary
      )
      // Start-only padding widens the centered box on the left, so the text lands about 12dp right
      // of the spinner's centre line.
      Text(
        text = stringResource(R.string.remote_control_connecting_administrator),
        modifier = Modifier.padding(start = 24.dp),
        style = MaterialTheme.typography.bodyMedium
      )
    }
  }
}
