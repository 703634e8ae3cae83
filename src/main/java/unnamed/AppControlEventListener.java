/*
 * Forwards app control events to ComplianceManager. When mandatory apps are reported missing or
 * not missing, or app control changes, it triggers a recheck that keeps earlier violation dates;
 * other events are ignored.
 */
package unnamed;

import com.evvania.endpoint.appfiltering.AppControlEvent;

final class AppControlEventListener implements EventListener<AppControlEvent> {
    private ComplianceManager manager;

    AppControlEventListener(ComplianceManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onEvent(AppControlEvent event) {
        switch (event.eventType) {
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
