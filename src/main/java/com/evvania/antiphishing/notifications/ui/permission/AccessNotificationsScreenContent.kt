/*
 * Returns a composable lambda for the notification-access screen. Given the outer padding, it lays
 * out a column with a description, an instruction card and the enable and disable buttons. It
 * shows a bottom sheet while showBottomSheet is true. The card opens the sheet and the sheet's
 * dismiss closes it, both by writing the same MutableState. Each write triggers recomposition,
 * which adds or removes the sheet.
 */
package com.evvania.antiphishing.notifications.ui.permission

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.material3.Text
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.evvania.R
import strings.resolveString

internal fun AccessNotificationsScreenContent(
    showBottomSheet: MutableState<Boolean>,
    onEnableClick: () -> Unit,
    onDisableClick: () -> Unit,
): @Composable (PaddingValues) -> Unit = { innerPadding ->
    Column(
        modifier = Modifier
            .padding(innerPadding)
            .fillMaxHeight()
            .padding(vertical = 16.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
    ) {
        Text(
            text = resolveString(currentComposer, R.string.notification_description),
            modifier = Modifier.padding(horizontal = 16.dp),
            style = MaterialTheme.typography.bodyLarge,
        )
        InstructionCard(
            onClick = remember(showBottomSheet) {
                OpenBottomSheetAction(showBottomSheet)
            }
        )
        // The column fills the full height, so this weighted spacer takes the leftover space and
        // pushes the buttons to the bottom.
        Spacer(modifier = Modifier.weight(1f))
        BottomButtons(
            onEnableClick = onEnableClick,
            onDisableClick = onDisableClick,
            modifier = Modifier.padding(horizontal = 16.dp),
        )
    }
    if (showBottomSheet.value) {
        // Emitted outside the Column, so the sheet is not part of the column's spaced layout.
        AccessNotificationsBottomSheet(
            onDismiss = remember(showBottomSheet) {
                CloseBottomSheetAction(showBottomSheet)
            },
            modifier = Modifier.statusBarsPadding(),
        )
    }
}
