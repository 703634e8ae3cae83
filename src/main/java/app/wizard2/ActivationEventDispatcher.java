/*
 * Forwards events to the license activation page and picks its behaviour from the kind code set at
 * construction. Kind 0 listens on the scan bus and reacts only to activity-resume events. Any
 * other kind treats the event as a license event. Each reaction is not run inside the callback; it
 * is posted to the page's primary executor as WizardStepTask or TaskRunnable work.
 */
package app.wizard2;

import app.license.ActivationFailureEvent;
import app.license.ActivationInfoEvent;
import app.license.ActivationStartEvent;
import app.license.LicenseEvent;

import com.evvania.events.ActivityResumeEvent;
import com.evvania.events.EventHandler;
import com.evvania.events.EventMarker;
import com.evvania.endpoint.appfiltering.TaskRunnable;

public final class ActivationEventDispatcher implements EventHandler {
    public final int kind;
    public final LicenseActivationPage page;

    public ActivationEventDispatcher(LicenseActivationPage licenseActivationPage, int i) {
        this.kind = i;
        this.page = licenseActivationPage;
    }

    @Override // com.evvania.events.EventHandler
    public final void onEvent(Object event) {
        switch (this.kind) {
            case 0:
                // The cast assumes kind 0 instances are registered only where EventMarker values
                // arrive. A mismatched registration would throw ClassCastException here.
                EventMarker eventMarker = (EventMarker) event;
                LicenseActivationPage licenseActivationPage = this.page;
                if (eventMarker instanceof ActivityResumeEvent) {
                    licenseActivationPage.taskExecutor.primaryExecutor.execute(new WizardStepTask(licenseActivationPage, 1));
                    return;
                }
                return;
            default:
                LicenseEvent licenseEvent = (LicenseEvent) event;
                LicenseActivationPage licenseActivationPage2 = this.page;
                if (licenseEvent instanceof ActivationFailureEvent) {
                    licenseActivationPage2.taskExecutor.primaryExecutor.execute(new TaskRunnable(19, licenseActivationPage2, licenseEvent));
                    return;
                } else if (licenseEvent instanceof ActivationInfoEvent) {
                    // Info events run WizardStepTask kind 2, which dismisses the progress dialog
                    // and advances. Start events run kind 3, which shows that dialog.
                    licenseActivationPage2.taskExecutor.primaryExecutor.execute(new WizardStepTask(licenseActivationPage2, 2));
                    return;
                } else if (licenseEvent instanceof ActivationStartEvent) {
                    licenseActivationPage2.taskExecutor.primaryExecutor.execute(new WizardStepTask(licenseActivationPage2, 3));
                    return;
                } else {
                    return;
                }
        }
    }
}
