/*
 * Tracks whether the app counts as exempt from automatic permission revocation and reports each
 * time that answer flips. start runs on its own coroutine scope and, unless the repository reports
 * state 1, subscribes to two app-op broadcasts whose handlers rerun updateWhiteListState.
 * updateWhiteListState compares isWhiteListed with the last stored answer, queues a report on a
 * flip, stores the new answer and posts WhiteListStateChangedEvent. The last answer is kept in the
 * repository's shared preferences, so it survives process restarts.
 */
package com.evvania.permissions.autorevoke

import com.evvania.events.KeyedEventRepositoryImpl
import com.evvania.events.WhiteListStateChangedEvent
import com.evvania.kmsshared.reports.ReportEventQueue
import com.evvania.services.domain.MobileServicesProvider
import javax.inject.Provider
import kes.core.broadcasts.impl.AppOpsReceiversRegistry
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import app.logging.Logger2
import app.services.MobileServicesInteractor as EndpointService

class AutoRevokePermissionsInteractorImpl(
    @JvmField val androidEventEmitter: KeyedEventRepositoryImpl,
    private val receiversRegistry: AppOpsReceiversRegistry,
    val autoRevokePermissionsRepository: AutoRevokePermissionsRepository,
    private val reports: Provider<ReportEventQueue>,
    val mobileServicesInteractor: EndpointService,
    dispatcher: CoroutineDispatcher
) {
    /**
     * Defaults to true when nothing is stored. A first check that finds the app not exempt
     * therefore counts as a flip: it queues 119, stores false and posts the event.
     */
    var whiteListedOnLastCheck = autoRevokePermissionsRepository.prefs
        .getBoolean(IS_AUTO_REVOKE_PERMISSIONS_WHITELISTED_ON_LAST_CHECK, true)
        private set

    @JvmField val coroutineScope = CoroutineScope(dispatcher)

    /**
     * On the Huawei provider the answer is always true and the repository is not queried.
     * Otherwise only states 0, 1 and 2 count as exempt, so a state such as 3 yields false.
     */
    fun isWhiteListed(): Boolean {
        if (mobileServicesInteractor.provider() == MobileServicesProvider.HUAWEI) {
            return true
        }
        val autoRevokeState = autoRevokePermissionsRepository.getAutoRevokeState()
        // States in which the app is treated as exempt from auto-revoke
        return (autoRevokeState == 2 ||
                autoRevokeState == 1 ||
                autoRevokeState == 0)
    }

    fun start() {
        // The try block covers both subscribing and the first check, so an exception from either,
        // such as a timeout inside getAutoRevokeState, is logged instead of escaping the
        // coroutine.
        coroutineScope.launch {
            try {
                if (autoRevokePermissionsRepository.getAutoRevokeState() != 1) {
                    receiversRegistry.subscribe("android:auto_revoke_permissions_if_unused") {
                        // Each broadcast launches a fresh coroutine and wraps the update in
                        // runCatching, so one failed check is logged without stopping later
                        // broadcasts.
                        coroutineScope.launch {
                            runCatching { updateWhiteListState() }
                                .onFailure { Logger2.error("b", it) }
                        }
                    }
                    receiversRegistry.subscribe("android:auto_revoke_managed_by_installer") {
                        coroutineScope.launch {
                            runCatching { updateWhiteListState() }
                                .onFailure { Logger2.error("b", it) }
                        }
                    }
                    // The first check, so that a later change is compared with the state found
                    // now.
                    AutoRevokeAction(this@AutoRevokePermissionsInteractorImpl, 0).run()
                }
            } catch (e: Exception) {
                Logger2.error("b", e)
            }
        }
    }

    /**
     * Worked case: the last answer is true and the current one is false, so report 119 is queued,
     * false is stored and the event is posted. A second call that still sees false changes nothing
     * and posts nothing.
     */
    fun updateWhiteListState() {
        val isWhitelisted = isWhiteListed()
        if (!isWhitelisted && whiteListedOnLastCheck) {
            reports.get().add(119)
        }
        if (isWhitelisted && !whiteListedOnLastCheck) {
            reports.get().add(120)
        }
        if (whiteListedOnLastCheck != isWhitelisted) {
            // The in-memory field is updated first, and the apply call writes to preferences
            // asynchronously.
            whiteListedOnLastCheck = isWhitelisted
            autoRevokePermissionsRepository.prefs.edit()
                .putBoolean(IS_AUTO_REVOKE_PERMISSIONS_WHITELISTED_ON_LAST_CHECK, isWhitelisted).apply()
            androidEventEmitter.postEvent(WhiteListStateChangedEvent)
        }
    }

    companion object {
        private const val IS_AUTO_REVOKE_PERMISSIONS_WHITELISTED_ON_LAST_CHECK = "autoRevokePermissionsWhiteListedOnLastCheck"
    }
}
