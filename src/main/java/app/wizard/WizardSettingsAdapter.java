/*
 * Exposes the wizard's current and next step through the host's wizard settings, reading them anew
 * on each call and committing each change at once, so no step value is cached here.
 */
package app.wizard;

import wizard.ui.WizardNavigation;

public final class WizardSettingsAdapter implements WizardNavigation {

    public final WizardController wizardHost;

    public WizardSettingsAdapter(WizardController wizardHost) {
        this.wizardHost = wizardHost;
    }

    @Override
    public final int getCurrentStep() {
        return wizardHost.getSettings().getWizardSettings().getCurrentStep();
    }

    @Override
    public final int getNextStep() {
        return wizardHost.getSettings().getWizardSettings().getNextStep();
    }

    @Override
    public final void setCurrentStep(int step) {
        wizardHost.getSettings().getWizardSettings().edit().setCurrentStep(step).commit();
    }

    @Override
    public final void setNextStep(int step) {
        wizardHost.getSettings().getWizardSettings().edit().setNextStep(step).commit();
    }
}
