/*
 * Calls ComplianceManager.recheck(false) when app control reports that missing mandatory apps were
 * found or not found, or reports a change. Violations already held keep their first recorded
 * dates, and all other event types are ignored.
 */
package unnamed;

import com.dorrarex.components.appevents.AbstractTypedAppEvent;
import com.evvania.endpoint.appfiltering.AppControlEvent;
import com.evvania.endpoint.appfiltering.AppControlEventType;

final class AppControlEventListener implements EventListener<AppControlEvent> {
    private ComplianceManager manager;

    AppControlEventListener(ComplianceManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onEvent(AppControlEvent event) {
        AbstractTypedAppEvent appControlEvent = (AppControlEvent) event;
        switch ((AppControlEventType) appControlEvent.eventType) {
            case MissingMandatoryAppsFound:
            case MissingMandatoryAppsNotFound:
            case Changed:
                this.manager.recheck(false);
                break;
            default:
                break;
        }
    }
}
