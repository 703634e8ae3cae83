package com.evvania.antiphishing.notifications.ui.permission

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.material3.BottomSheetDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.evvania.R

/**
 * The screen that asks for access to notifications: what it is for, how to grant it (the
 * instruction opens in a bottom sheet), and the buttons to grant it or to leave.
 */
@Composable
internal fun AccessNotificationsScreen(
    onEnableClick: () -> Unit,
    onDisableClick: () -> Unit,
) {
    val showBottomSheet = remember { mutableStateOf(false) }
    Scaffold(
        topBar = { AccessNotificationsTopBar() },
        content = AccessNotificationsScreenContent(showBottomSheet, onEnableClick, onDisableClick),
    )
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun AccessNotificationsTopBar() {
    CenterAlignedTopAppBar(
        title = {
            Text(
                text = stringResource(R.string.notification_title),
                modifier = Modifier.fillMaxWidth(),
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.titleLarge,
            )
        },
        modifier = Modifier.padding(horizontal = 16.dp),
    )
}

/** A card that opens the instruction on how to grant the access. */
@Composable
internal fun InstructionCard(onClick: () -> Unit) {
    Card(
        modifier = Modifier
            .padding(horizontal = 16.dp)
            .fillMaxWidth()
            .clickable(onClick = onClick),
    ) {
        Row(
            modifier = Modifier
                .padding(16.dp)
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(16.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Icon(
                painter = painterResource(R.drawable.status_bulb_solid),
                contentDescription = "Instruction",
                modifier = Modifier.size(24.dp),
                tint = MaterialTheme.colorScheme.primary,
            )
            Column(modifier = Modifier.weight(1f)) {
                Text(
                    text = stringResource(R.string.instruction_title),
                    color = MaterialTheme.colorScheme.onSurface,
                    style = MaterialTheme.typography.titleMedium,
                )
                Text(
                    text = stringResource(R.string.instruction_description),
                    style = MaterialTheme.typography.bodyMedium,
                )
            }
            Icon(
                painter = painterResource(R.drawable.arrow_right),
                contentDescription = "Instruction",
                modifier = Modifier.size(24.dp),
            )
        }
    }
}

/** Grants the access (opens the system settings) or leaves the screen. */
@Composable
internal fun BottomButtons(
    onEnableClick: () -> Unit,
    onDisableClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier
            .fillMaxWidth()
            .navigationBarsPadding(),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        Button(onClick = onEnableClick, modifier = Modifier.fillMaxWidth()) {
            Text(text = stringResource(R.string.issue_antiphishing_notifications__solve_btn))
        }
        TextButton(onClick = onDisableClick, modifier = Modifier.fillMaxWidth()) {
            Text(text = stringResource(android.R.string.cancel))
        }
    }
}

/** The steps to grant the access in the system settings. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun AccessNotificationsBottomSheet(
    onDismiss: () -> Unit,
    modifier: Modifier = Modifier,
) {
    ModalBottomSheet(
        onDismissRequest = onDismiss,
        modifier = modifier,
        dragHandle = { BottomSheetDefaults.DragHandle(color = MaterialTheme.colorScheme.outline) },
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(bottom = 24.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp),
        ) {
            Text(
                text = stringResource(R.string.instruction_description),
                modifier = Modifier.padding(horizontal = 24.dp),
                style = MaterialTheme.typography.headlineSmall,
            )
            InstructionStep("1", R.string.instruction_first_step)
            InstructionStep("2", R.string.instruction_second_step)
            InstructionStep("3", R.string.instruction_third_step)
        }
    }
}

@Composable
private fun InstructionStep(number: String, textRes: Int) {
    Row(
        modifier = Modifier
            .padding(horizontal = 24.dp)
            .fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(16.dp),
    ) {
        Text(text = number, style = MaterialTheme.typography.titleMedium)
        Text(text = stringResource(textRes), style = MaterialTheme.typography.bodyLarge)
    }
}
