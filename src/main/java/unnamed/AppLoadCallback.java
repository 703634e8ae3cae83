/*
 * Runs application start-up as a progress task for the license agreement step, then either
 * finishes the whole wizard or moves on by one step, depending on a flag in the wizard settings
 * section. step() does all the work in a single call and reports 100, and onTaskEnd() then picks
 * where to go.
 */
package unnamed;

import com.dorrarex.kts.gui.wizard.WizardFragment;
import com.norsavia.internal.NorsaViaConfigurator;

final class AppLoadCallback implements ProgressTask
{
    private LicenseAgreementStep wizardHost;

    AppLoadCallback(LicenseAgreementStep _wizardHost)
    {
        wizardHost = _wizardHost;
    }

    @Override
    public final int step()
    {
        StatusNotification.repost();

        wizardHost.app.initApplication();

        NorsaViaConfigurator.initStatistics();
        return 100;
    }

    @Override
    public final void finishWork()
    {
    }

    @Override
    public final void onTaskEnd()
    {
        final WizardSettings wizardSettings = (WizardSettings) Settings2.instance.
                getSection(10);
        // When the flag is true but getWizardFragment returns null, nothing happens and the wizard
        // stays where it is.
        if ((Boolean) wizardSettings.getValue(1))
        {
            final WizardFragment fragment = wizardHost.getWizardFragment();
            if (fragment != null)
            {
                fragment.finishWizard();
            }
        }
        else
        {
            wizardHost.proceedToNextStep();
        }
    }
}
