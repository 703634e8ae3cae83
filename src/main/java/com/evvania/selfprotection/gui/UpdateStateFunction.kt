/*
 * Turns each ViewState from the uninstall view model into a UI change or system action on the
 * UninstallFragment it wraps. Some cases call back into the view model (onKssAdminRemoved,
 * uninstallState.update, startUninstall), so the view model advances the flow and this function
 * reacts to each step. The ShowUninstallProgress and UninstallKes cases share a fragment tag: the
 * first shows the progress dialog under it, the second finds and dismisses it. RemoveKnox waits
 * for the container-removed broadcast before it marks the state ReadyToUninstall, unless Knox
 * removal does not apply.
 */
package com.evvania.selfprotection.gui

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import com.dorrarex.BaseDynamicBroadcastReceiver
import com.dorrarex.viewmodel.UninstallViewModel.ViewState
import com.evvania.endpoint.appcontrol.AppControlRepository
import com.evvania.endpoint.appcontrol.KesUninstallUseCase
import com.evvania.kmsshared.ApplicationExit
import com.evvania.kmsshared.KMSApplication
import com.evvania.kmsshared.LockScreenType
import com.evvania.selfprotection.State
import com.samsung.android.knox.container.KnoxContainerManager
import app.di.ComponentHolder.daggerComponentsProvider
import app.visibility.KnoxContainers
import compat.ReceiverCompat as ReceiverRegistrar
import appbindings.AppComponentBindings
import usecase.UseCaseExecutor
import executor.ExecutorWrapper
import clock.ClockProvider
import appcomponent.AppComponentHolder
import androidx.fragment.app.DialogFragment as ProgressDialogBase
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.evvania.R.string as StringResources

/**
 * Implemented as a function type so it can be passed directly wherever a (ViewState) -> Unit
 * observer is expected; it holds no state beyond the fragment.
 */
internal class UpdateStateFunction(private val receiver: UninstallFragment) : (ViewState) -> Unit {
    override fun invoke(state: ViewState) {
        val fragment = receiver

        // binding is nullable, so the text and button updates below are silently skipped when the
        // fragment has no view.
        val binding = fragment.binding
        when (state) {
            ViewState.ShowLockScreen -> {
                // The lock screen is built from a string resource with LockScreenType.Block and
                // passed to lockDevice together with the flag true.
                fragment.deviceLocker.lockDevice(
                    fragment.lockScreenInfoBuilder.build(
                        fragment.getString(StringResources.str_block_device_when_disable_device_admin),
                        null,
                        LockScreenType.Block
                    ), true
                )
            }
            ViewState.UninstallConfirmation -> {
                binding?.messageText?.text = ""
            }
            ViewState.DisableDeviceAdminConfirmation -> {
                binding?.messageText?.setText(StringResources.str_disable_deviceadmin_text)
                binding?.continueButton?.setText(StringResources.str_disable_deviceadmin_continue)
                binding?.cancelButton?.setText(StringResources.str_disable_deviceadmin_cancel)
            }
            ViewState.UninstallKss -> {
                // Reading it fails fast when the components provider is not initialized yet
                daggerComponentsProvider
                // The activity is fetched lazily, each time the executor asks for a context, so
                // requireActivity throws only if the fragment is detached at that moment.
                val contextProvider: () -> Context = { fragment.requireActivity() }
                // The use-case graph is assembled by hand from the app component on every
                // UninstallKss emission, so each emission gets a fresh KesUninstallUseCase and
                // repository.
                val component = AppComponentHolder.get()
                val commonModule = component.commonModule
                (ExecutorWrapper(
                    UseCaseExecutor(
                        component.executionContext(),
                        14,
                        KesUninstallUseCase(
                            component.deviceProvider.get(),
                            AppControlRepository(
                                component.applicationModule.application as KMSApplication,
                                ClockProvider(),
                                component.reportsProvider.get(),
                                component.appControlProvider.get()
                            ),
                            AppComponentBindings.provideScope(commonModule),
                            AppComponentBindings.provideDispatcher(commonModule)
                        ),
                        contextProvider
                    ),
                    18
                ).delegate as UseCaseExecutor).uninstallPackage("com.fenvevel.samsung", null, null)
            }
            ViewState.RemoveKssAdmin -> {
                val intent = Intent("com.dorrarex.components.mdm.NOTIFY")
                intent.putExtra("EXTRA_IS_DEVICE_ADMIN_NEEDED_TO_REMOVE", true)
                intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES)
                // This is the ordered broadcast's result receiver. It runs after the broadcast has
                // passed through the receivers allowed to get it, and it notifies the view model
                // whatever result they set.
                val receiver = object : BroadcastReceiver() {
                    override fun onReceive(context: Context, intent: Intent) {
                        fragment.viewModel.onKssAdminRemoved()
                    }
                }
                // Only receivers holding the named permission get the intent. If the fragment is
                // detached, context is null, nothing is sent and onKssAdminRemoved is never
                // called.
                fragment.context?.sendOrderedBroadcast(
                    intent,
                    "com.dorrarex.components.mdm.RECEIVE_NOTIFY_FROM_KES",
                    receiver,
                    null,
                    0,
                    null,
                    null
                )
            }
            ViewState.RemoveKnox -> {
                // All three checks must pass for a container removal. Otherwise the flow skips
                // straight to uninstalling.
                if (fragment.mdmUtilsSamsung.isMdmSupported
                    && KnoxContainers.isKnoxSupported(fragment.context)
                    && KnoxContainers.getKnoxContainerId() != null
                ) {
                    val intentFilter =
                        IntentFilter("com.samsung.android.knox.intent.action.CONTAINER_REMOVED")
                    val activity = fragment.requireActivity()
                    // The receiver is also a lifecycle observer, so it can unregister itself if
                    // the activity is destroyed before the broadcast arrives.
                    val onRemoved = object : BaseDynamicBroadcastReceiver(), DefaultLifecycleObserver {
                        override fun onReceive(context: Context, intent: Intent) {
                            // Unregistering and removing the observer here keeps onDestroy from
                            // unregistering a second time, which would throw
                            // IllegalArgumentException.
                            context.unregisterReceiver(this)
                            activity.lifecycle.removeObserver(this)
                            fragment.viewModel.uninstallState.update(State.ReadyToUninstall)
                            fragment.viewModel.startUninstall()
                        }

                        override fun onDestroy(owner: LifecycleOwner) {
                            activity.unregisterReceiver(this)
                        }
                    }
                    // The receiver is registered before removeContainer is called, so a removal
                    // broadcast that arrives quickly is not missed.
                    ReceiverRegistrar.registerReceiver(activity, onRemoved, intentFilter, null, 2)
                    activity.lifecycle.addObserver(onRemoved)
                    // The id is read again here. If it is null now, no removal is requested and
                    // the receiver stays registered until the activity is destroyed.
                    KnoxContainers.getKnoxContainerId()?.toInt()?.let { containerId ->
                        KnoxContainerManager.removeContainer(containerId)
                    }
                } else {
                    fragment.viewModel.uninstallState.update(State.ReadyToUninstall)
                    fragment.viewModel.startUninstall()
                }
            }
            // Looks up the progress dialog by the same tag used in ShowUninstallProgress.
            // Dismissing while allowing state loss avoids an exception after the state has been
            // saved.
            ViewState.UninstallKes -> {
                (fragment.parentFragmentManager.findFragmentByTag(
                    "d\$a"
                ) as ProgressDialogBase?)?.dismissAllowingStateLoss()
                if (!fragment.requireActivity().isFinishing) {
                    fragment.requireActivity().finish()
                }
            }
            ViewState.CancelUninstall -> {
                // While an uninstall is running, the whole application is exited instead of only
                // this activity being finished.
                if (fragment.viewModel.uninstallState.isUninstalling) {
                    ApplicationExit.exit(fragment.activity)
                } else {
                    fragment.requireActivity().finish()
                }
            }
            ViewState.ShowUninstallProgress -> {
                // Both buttons are disabled while the progress dialog is shown, so the user cannot
                // continue or cancel a second time.
                binding?.continueButton?.isEnabled = false
                binding?.cancelButton?.isEnabled = false
                UninstallFragment.UninstallProgressDialog().show(
                    fragment.requireActivity().supportFragmentManager,
                    "d\$a"
                )
            }
            else -> {}
        }
    }
}
