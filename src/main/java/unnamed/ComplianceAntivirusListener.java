package unnamed;

import com.dorrarex.components.appevents.AbstractTypedAppEvent;
import com.evvania.antivirus.AntivirusEvent;
import com.evvania.antivirus.AntivirusEventType;

/**
 * Rechecks compliance on the antivirus events that can change policy state.
 */
final class ComplianceAntivirusListener implements EventListener<AntivirusEvent> {
    private ComplianceManager manager;

    ComplianceAntivirusListener(ComplianceManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onEvent(AntivirusEvent event) {
        AbstractTypedAppEvent antivirusEvent = (AntivirusEvent) event;
        // Only bases updated, bases expired, initialized and monitor-mode changes trigger a
        // recheck. Any other type is ignored.
        switch ((AntivirusEventType) antivirusEvent.eventType) {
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
