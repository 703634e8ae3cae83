/*
 * Event-bus subscriber for the features page that watches package changes. When the package named
 * by MdmManager.getKesPackageName is added or replaced, it copies one enterprise setting value
 * into another, saves, and clears the page's waitingForInstall flag so the waiting progress task
 * can finish.
 */
package unnamed;

import com.google.common.eventbus.Subscribe;
import com.evvania.endpoint.compliance.InstalledPackages;

/**
 * Component hub subscriber
 */
final class InstalledPackagesSubscriber
{
    /**
     * Parent object
     */
    private FeaturesWizardPage owner;

    /**
     * Constructor
     * 
     * @param page
     */
    InstalledPackagesSubscriber(FeaturesWizardPage page)
    {
        owner = page;
    }

    @Subscribe
    public void onApplicationInstalled(InstalledPackages.ChangedEvent event)
    {
        boolean installed =
            event.action == InstalledPackages.Action.PackageAdded ||
                event.action == InstalledPackages.Action.PackageReplaced;

        if (installed && event.packageName.equals(MdmManager.getKesPackageName()))
        {
            EnterpriseSettings settings =
                (EnterpriseSettings) Settings2.instance
                    .getSection(11);

            // The class lock makes the copy-and-save exclusive with other code that synchronizes
            // on EnterpriseSettings.class.
            synchronized (EnterpriseSettings.class)
            {
                settings.setValue(33, (String) settings.getValue(34));
                settings.save();
            }

            owner.waitingForInstall = false;
        }
    }
}
