/*
 * Handles state-changed events for one SCAddressEditTextPreference: events without a reason are
 * ignored, while the first event with a reason closes the progress dialog, shows a success or
 * failure toast, and unregisters this listener so that later events go unhandled.
 */
package com.evvania.settings

import com.dorrarex.view.StringResourceIds
import com.evvania.events.BaseKesEventRepository
import com.evvania.events.EventHandler
import app.lanvavia.LanvaViaStateChangedEvent

class SyncFinishListener(val preference: SCAddressEditTextPreference) : EventHandler {
    override fun onEvent(event: Any) {
        val reason = (event as LanvaViaStateChangedEvent).state.reason
        if (reason != null) {
            preference.progressDialog.dismiss()
            if (reason.isSuccessful()) {
                preference.toasts.showSilentNotification(StringResourceIds.str_etprefs_sync_finish_sync, 1)
            } else {
                preference.toasts.showSilentNotification(StringResourceIds.str_etprefs_sync_fail_sync, 1)
            }
            (preference.lanvaViaStateChangedEventRepository.get() as BaseKesEventRepository).removeListener(this)
        }
    }
}
