/*
 * Passes antivirus events to AntivirusSettingsFragment. Only a MonitorModeChanged event does
 * anything: it hands the new monitor mode id to refreshMonitorState, which moves the redraw onto
 * the UI thread.
 */
package unnamed;

import com.evvania.antivirus.AntivirusEvent;

final class AntivirusEventListener implements EventListener {
    private AntivirusSettingsFragment fragment;

    AntivirusEventListener(AntivirusSettingsFragment fragment) {
        this.fragment = fragment;
    }

    public final void onEvent(Event2 event) {
        AntivirusEvent antivirusEvent = (AntivirusEvent)event;
        switch(antivirusEvent.eventType) {
        case MonitorModeChanged: {
            this.fragment.refreshMonitorState(antivirusEvent.getMonitorMode().getId());
            break;
        }
        default:
            return;
        }
    }
}
