/*
 * Routes every event it receives to one of nine reactions, picked by the integer type fixed at
 * construction, and casts the held parameter to the class that reaction needs. Some branches test
 * the event's class and ignore any other event. Others ignore the event entirely and just schedule
 * work or call a method. A parameter that does not match the class its type expects makes the cast
 * throw ClassCastException on the first event.
 */
package app.antivirus.rtp

import com.norsavia.accessibility.AccessibilityStatus
import com.evvania.endpoint.certificate.CertificateTaskRunnable
import com.evvania.endpoint.certificate.CertificateWizardFragment
import com.evvania.endpoint.DeviceIdProvider
import com.evvania.events.ConfigChangedEvent
import com.evvania.events.Event2
import com.evvania.events.ClientInfo
import com.evvania.events.RootStateChangedEvent
import com.evvania.events.TypedEventListener
import com.evvania.kmsshared.ActionRequester
import com.evvania.permissions.DefaultPermissionChecker
import com.evvania.permissions.Tag
import com.evvania.selfprotection.gui.UninstallActivity
import com.evvania.selfprotection.gui.UninstallStateRunnable
import com.dorrarex.viewmodel.AntivirusOverviewViewModel
import app.wizard2.AccessibilityStep
import app.wizard2.AccessibilityTask
import app.wizard2.AgreementTask
import app.wizard2.AgreementsStep
import app.sdk.SdkFacade
import background.work.ForegroundNotifier
import app.galrevan.GalreVanController

/**
 * Event dispatcher; [type] selects how [parameter] reacts to an event.
 */
class EventDispatcher(
    val parameter: Any,
    val type: Int
) : TypedEventListener<Event2> {

    override fun onEvent(e: Any?) {
        when (type) {
            0 -> with(parameter as RtpMonitorController) {
                // getAndSet stores the current storage grant and returns the previous one. The
                // mode is therefore reapplied whenever the stored flag was false before this
                // event, whatever the new result: false to true reapplies, and true to false does
                // not.
                if (!hasStoragePermission.getAndSet((permissions as DefaultPermissionChecker).isTagGranted(Tag.Storage))) {
                    reapplyCurrentMode()
                }
            }

            1 -> when (e) {
                is ConfigChangedEvent -> with(parameter as GalreVanController) {
                    emitUpdate(5)
                }

                is ClientInfo -> with(parameter as GalreVanController) {
                    // wasUsing latches: once it becomes true it is never checked again. So
                    // refreshState runs at most once, on the first ClientInfo event that finds the
                    // permission available.
                    if (!wasUsing) {
                        wasUsing = (stateHolder as DeviceIdProvider).isPhoneCallPermissionAvailable2
                        if (wasUsing) {
                            refreshState()
                        }
                    }
                }
            }

            2 -> if (e is RootStateChangedEvent) {
                (parameter as ForegroundNotifier).cancel()
            }

            3 -> if (e is RootStateChangedEvent) {
                (parameter as AntivirusOverviewViewModel).rootState.postValue(e.rootState)
            }

            4 -> with(parameter as CertificateWizardFragment) {
                resourceProvider.primaryExecutor.execute(CertificateTaskRunnable(this, 0))
            }

            5 -> (parameter as ActionRequester).request()
            6 -> with(parameter as AccessibilityStep) {
                if (AccessibilityStatus.ServiceEnabled == SdkFacade.getSdk().getAccessibilityStatus()) {
                    executor.primaryExecutor.execute(AccessibilityTask(this, 0))
                }
            }

            7 -> with(parameter as AgreementsStep) {
                executor.primaryExecutor.execute(AgreementTask(this, 0))
            }

            else -> with(parameter as UninstallActivity) {
                executor.primaryExecutor.execute(UninstallStateRunnable(this, 0))
            }
        }
    }
}
