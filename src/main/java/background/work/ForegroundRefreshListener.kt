/*
 * Turns incoming events into a rebuild of the owner's notification through owner.cancel, filtering
 * by kind. Kind 0 reacts to every event, kind 1 only to an IssueOptionMarker, and kind 2 refreshes
 * the license first. Any other kind treats the event as an AntivirusEvent.
 */
package background.work

import com.evvania.antivirus.AntivirusEvent
import app.antivirus.ScanState
import com.evvania.antivirus.AntivirusEventType
import com.evvania.antivirus.rtp.MonitorMode
import com.evvania.events.EventHandler
import com.evvania.issues.IssueOptionMarker

// Refreshes the owner's notification; kind selects which event source this instance listens to.
class ForegroundRefreshListener(
    val owner: ForegroundNotifier,
    val kind: Int,
) : EventHandler {
    override fun onEvent(event: Any?) {
        when (kind) {
            0 -> {
                owner.cancel()
            }
            1 -> {
                if (event is IssueOptionMarker) {
                    owner.cancel()
                }
            }
            2 -> {
                // Refreshes the tracker's license before cancel rebuilds, so the new notification
                // is built after the refresh.
                owner.state.get().refreshLicense()
                owner.cancel()
            }
            else -> {
                // An event that is not an AntivirusEvent throws ClassCastException here.
                val antivirusEvent = event as AntivirusEvent
                when (antivirusEvent.type) {
                    AntivirusEventType.ServiceStateChanged -> {
                        val tracker = owner.state.get()
                        val scanState = (antivirusEvent.payload as ScanState).runningState
                        // This is the same lock ForegroundNotifier holds while reading scanState.
                        synchronized(tracker) {
                            tracker.scanState = scanState
                        }
                        owner.cancel()
                    }
                    AntivirusEventType.MonitorModeChanged -> {
                        // Only a switch to Disabled triggers a refresh; other mode changes are
                        // ignored.
                        if (owner.settings.antivirusSettings.monitorMode == MonitorMode.Disabled) {
                            owner.cancel()
                        }
                    }
                    AntivirusEventType.SkippedThreatsChanged -> {
                        owner.cancel()
                    }
                    AntivirusEventType.BasesUpdated -> {
                        owner.cancel()
                    }
                    else -> {}
                }
            }
        }
    }
}
