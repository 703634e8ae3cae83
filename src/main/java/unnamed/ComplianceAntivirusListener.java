/*
 * Triggers a ComplianceManager recheck that keeps earlier violation dates. This happens when
 * antivirus bases finish updating or expire, the antivirus initializes, or its monitor mode
 * changes; all other antivirus events are ignored.
 */
package unnamed;

import com.evvania.antivirus.AntivirusEvent;

final class ComplianceAntivirusListener implements EventListener<AntivirusEvent> {
    private ComplianceManager manager;

    ComplianceAntivirusListener(ComplianceManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onEvent(AntivirusEvent event) {
        switch (event.eventType) {
            case BasesUpdateFinished:
            case BasesExpired:
            case Initialized:
            case MonitorModeChanged:
                this.manager.recheck(false);
                break;
            default:
                break;
        }
    }
}
