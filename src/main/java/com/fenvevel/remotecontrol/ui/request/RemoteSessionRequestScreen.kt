package com.fenvevel.remotecontrol.ui.request

import android.app.Activity
import android.content.Context
import android.view.accessibility.AccessibilityManager
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import com.dorrarex.composeview.widgets.Buttons
import com.dorrarex.composeview.widgets.KesDialog
import com.evvania.R.string as StringResources

/** What the request screen shows over its buttons: the connecting dialog, an error dialog. */
data class WizardView(
    val isConnecting: Boolean,
    val errorType: RemoteSessionRequestViewModel.ErrorType,
)

/** The content shared by every composition of the request screen. */
internal object RemoteSessionRequestScreenSingletons {
    val cardContent: @Composable ColumnScope.() -> Unit = ConnectingAdministratorCardContent.content
}

/**
 * The request screen: a scrollable description above the refuse and accept buttons, with the
 * connecting and error dialogs that follow the state of [viewModel].
 */
@Composable
fun RemoteSessionRequestScreen(
    onAcceptClick: () -> Unit,
    onRefuseClick: () -> Unit,
    viewModel: RemoteSessionRequestViewModel,
) {
    val isConnecting = viewModel.isConnecting.collectAsState()
    val errorType = viewModel.errorType.collectAsState()
    val screenState = remember { derivedStateOf { WizardView(isConnecting.value, errorType.value) } }
    val context = LocalContext.current
    val isAccessibilityEnabled = remember(context) {
        (context.getSystemService(Context.ACCESSIBILITY_SERVICE) as? AccessibilityManager)?.isEnabled == true
    }
    Scaffold { innerPadding ->
        RemoteSessionRequestBody(screenState, onRefuseClick, onAcceptClick, isAccessibilityEnabled, innerPadding)
    }
}

@Composable
private fun RemoteSessionRequestBody(
    screenState: State<WizardView>,
    onRefuseClick: () -> Unit,
    onAcceptClick: () -> Unit,
    isAccessibilityEnabled: Boolean,
    innerPadding: androidx.compose.foundation.layout.PaddingValues,
) {
    // One 16dp value serves as the outer padding and as the gap above the details text and the
    // accept button.
    val spacing = 16.dp
    Column(Modifier.padding(innerPadding).padding(spacing), verticalArrangement = Arrangement.Top) {
        Column(Modifier.weight(1f, fill = false).verticalScroll(rememberScrollState()).fillMaxWidth()) {
            Text(
                text = stringResource(StringResources.remote_control_request_screen_description),
                style = MaterialTheme.typography.headlineSmall,
            )
            // The details text is left out while accessibility is enabled.
            if (!isAccessibilityEnabled) {
                Text(
                    text = stringResource(StringResources.remote_control_request_screen_description_details),
                    modifier = Modifier.padding(top = spacing),
                    style = MaterialTheme.typography.bodyLarge,
                )
            }
        }
        Buttons.DeclineButton(
            { onRefuseClick() },
            stringResource(StringResources.remote_control_request_screen_refuse),
            Modifier.fillMaxWidth(),
        )
        Buttons.AcceptButton(
            { onAcceptClick() },
            stringResource(StringResources.remote_control_request_screen_accept),
            Modifier.fillMaxWidth().padding(top = spacing),
        )
    }
    if (screenState.value.isConnecting) {
        ConnectingDialog(modifier = Modifier.padding(innerPadding))
    }
    // Both dialogs may show at once; None shows no error dialog.
    val errorType = screenState.value.errorType
    if (errorType != RemoteSessionRequestViewModel.ErrorType.None) {
        ErrorDialog(errorType = errorType)
    }
}

/** Shown while the administrator's answer is awaited; it can't be dismissed. */
@Composable
fun ConnectingDialog(modifier: Modifier = Modifier) {
    Dialog(onDismissRequest = ConnectingDialogNoOp) {
        Card(
            modifier = modifier.fillMaxWidth(),
            shape = RoundedCornerShape(12.dp),
            content = RemoteSessionRequestScreenSingletons.cardContent,
        )
    }
}

/** Tells why the session could not be set up; confirming closes the screen. */
@Composable
fun ErrorDialog(errorType: RemoteSessionRequestViewModel.ErrorType) {
    val activity = LocalContext.current as? Activity
    KesDialog(
        onDismissRequest = ErrorDialogNoOp,
        title = stringResource(StringResources.issue_remote_control_requested_title),
        description = when (errorType) {
            RemoteSessionRequestViewModel.ErrorType.ConnectionTimeout ->
                stringResource(StringResources.remote_control_failed_to_create_an_offer)
            else -> null
        },
        buttons = {
            // With no activity the click does nothing.
            Buttons.ConfirmButton(
                { activity?.finish() },
                stringResource(StringResources.remote_control_error_confirm_button_text),
            )
        },
    )
}
