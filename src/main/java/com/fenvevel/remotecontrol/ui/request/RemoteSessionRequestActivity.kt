package com.fenvevel.remotecontrol.ui.request

import android.app.Activity
import android.content.Context
import android.media.projection.MediaProjectionManager
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.time.TimeProvider
import com.dorrarex.composeview.BaseComponentActivity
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
class RemoteSessionRequestActivity : BaseComponentActivity() {

    private lateinit var viewModel: RemoteSessionRequestViewModel

    private val screenCaptureRequest = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        viewModel.accept(if (result.resultCode == Activity.RESULT_OK) result.data else null)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val autoStart = !intent.getBooleanExtra(EXTRA_IGNORE_AUTO_START, false)
        viewModel = ViewModelProvider(this, ViewModelFactory(autoStart))[RemoteSessionRequestViewModel::class.java]
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.isDismissed.collect { if (it) finish() }
            }
        }
        setContent {
            RemoteSessionRequestScreen(
                onAcceptClick = ::requestScreenCapture,
                onRefuseClick = viewModel::refuse,
                viewModel = viewModel,
            )
        }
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
