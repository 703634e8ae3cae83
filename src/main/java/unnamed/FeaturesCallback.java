/*
 * Answers the install dialog for the features page. onInstall marks the page as waiting and starts
 * the package install with request code 3. onCancel detaches the page's package subscriber and
 * skips ahead. InstalledPackagesSubscriber clears the waiting flag once the package arrives.
 */
package unnamed;

import com.evvania.R;

/**
 * Non-abstract implementation of {@link InstallKssListener}
 */
final class FeaturesCallback implements InstallKssListener
{
    /**
     * Parent object
     */
    private FeaturesWizardPage owner;

    /**
     * Constructor
     * 
     * @param page parent object
     */
    FeaturesCallback(FeaturesWizardPage page)
    {
        owner = page;
    }

    @Override
    public void onInstall()
    {
        owner.waitingForInstall = true;
        DeviceInfoContext info = owner.samsungInfo;
        // The short display name is passed only when the manufacturer string matches; otherwise
        // null is passed.
        String description = DeviceInfoContext.manufacturer.equals("samsung")
            ? info.appContext.getString(R.string.str_ext_sec_app_name_samsung_short) : null;
        MdmManager.installApk(owner.fragment.getActivity(), 3, description);
    }

    @Override
    public void onCancel()
    {
        AppContext.getComponentHub().unregister(owner.subscriber);
        owner.proceedToNextStep();
    }

}
