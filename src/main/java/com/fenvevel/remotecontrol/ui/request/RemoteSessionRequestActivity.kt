package com.fenvevel.remotecontrol.ui.request

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.media.projection.MediaProjectionManager
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.time.TimeProvider
import com.evvania.R
import com.evvania.endpoint.SyncManager
import com.fenvevel.remotecontrol.RemoteControlFacadeImpl
import com.fenvevel.remotecontrol.RemoteSessionConnectionStateHolder
import com.fenvevel.remotecontrol.RemoteSessionRequestDependencies
import kotlinx.coroutines.launch
import remotecomponents.ComponentProvider
import remotecontroldi.RemoteControlComponentImpl
import remotecontrolevents.RemoteControlEventRepository

/**
 * Asks the user whether the administrator may see the screen. Accepting asks the system for the
 * screen capture and starts the session; refusing reports the request cancelled. Started with
 * [EXTRA_IGNORE_AUTO_START], the screen stays until the user answers.
 */
class RemoteSessionRequestActivity : ComponentActivity() {

    private lateinit var viewModel: RemoteSessionRequestViewModel
    private var dialog: AlertDialog? = null

    private val screenCaptureRequest = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        viewModel.accept(if (result.resultCode == Activity.RESULT_OK) result.data else null)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val autoStart = !intent.getBooleanExtra(EXTRA_IGNORE_AUTO_START, false)
        viewModel = ViewModelProvider(this, ViewModelFactory(autoStart))[RemoteSessionRequestViewModel::class.java]
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch { viewModel.isDismissed.collect { if (it) finish() } }
                launch { viewModel.isConnecting.collect { render() } }
                launch { viewModel.errorType.collect { render() } }
            }
        }
    }

    override fun onDestroy() {
        dialog?.dismiss()
        dialog = null
        super.onDestroy()
    }

    private fun render() {
        dialog?.dismiss()
        val builder = AlertDialog.Builder(this).setCancelable(false)
        when {
            viewModel.errorType.value != RemoteSessionRequestViewModel.ErrorType.None ->
                builder.setTitle(R.string.issue_remote_control_requested_title)
                    .setPositiveButton(R.string.remote_control_error_confirm_button_text) { _, _ -> finish() }

            viewModel.isConnecting.value ->
                builder.setMessage(R.string.remote_control_connecting_administrator)

            else ->
                builder.setTitle(R.string.remote_control_request_screen_description)
                    .setMessage(R.string.remote_control_request_screen_description_details)
                    .setPositiveButton(R.string.remote_control_request_screen_accept) { _, _ -> requestScreenCapture() }
                    .setNegativeButton(R.string.remote_control_request_screen_refuse) { _, _ -> viewModel.refuse() }
        }
        dialog = builder.show()
    }

    private fun requestScreenCapture() {
        val manager = getSystemService(Context.MEDIA_PROJECTION_SERVICE) as MediaProjectionManager
        screenCaptureRequest.launch(manager.createScreenCaptureIntent())
    }

    /** Builds the screen's state from the remote-control component. */
    private class ViewModelFactory(private val autoStart: Boolean) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            val component = ComponentProvider.remoteControlComponent() as RemoteControlComponentImpl
            val dependencies = component.secondaryComponentProvider.get() as RemoteSessionRequestDependencies
            return RemoteSessionRequestViewModel(
                component.remoteControlFacadeProvider.get() as RemoteControlFacadeImpl,
                component.connectionProvider.get() as RemoteSessionConnectionStateHolder,
                dependencies.licenseControllerProvider.get() as SyncManager,
                dependencies.clockProvider.get() as TimeProvider,
                component.remoteControlInfoProvider(),
                component.remoteControlEventEmitterProvider.get() as RemoteControlEventRepository,
                autoStart,
            ) as T
        }
    }

    companion object {
        /** The request was opened by the user from its issue: no time limit to answer. */
        const val EXTRA_IGNORE_AUTO_START = "ignore_auto_start"
    }
}
