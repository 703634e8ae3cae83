/*
 * Scans WizardStep entries in order for the first matching id. If none matches, it returns
 * WizardStep.None.
 */
package wizard.ui;

import com.fenvevel.wizard.WizardStep;

public final class WizardStepLookup {
    public static WizardStep findById(int id) {
        for (WizardStep step : WizardStep.getEntries()) {
            if (step.getId() == id) return step;
        }
        return WizardStep.None;
    }
}
