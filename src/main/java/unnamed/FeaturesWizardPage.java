/*
 * Wizard page that blocks progress until device admin is active and, on matching devices, an extra
 * package is installed and enabled. Its next listener and FragmentAction run the same prerequisite
 * chain, and FeaturesCallback handles the install dialog. Results from launched activities go
 * through PendingFragmentActions, so the chain runs only once the fragment is resumed. The package
 * subscriber is registered at construction and clears waitingForInstall when the package arrives;
 * onResume watches that flag with a progress dialog.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;

import com.evvania.R;

public final class FeaturesWizardPage extends WizardStep
{
    /**
     * Non-abstract implementation of {@link WizardCallback}
     */
    final FeaturesCallback callback = new FeaturesCallback(this);

    /**
     * Subscriber object
     */
    InstalledPackagesSubscriber subscriber = new InstalledPackagesSubscriber(this);

    /**
     * {@link MdmManager} instance or null
     */
    MdmManager deviceAdminHelper;

    /**
     * {@link DeviceInfoContext} instance or null
     */
    DeviceInfoContext samsungInfo;

    /**
     * Set while waiting for the package installation to complete
     */
    volatile boolean waitingForInstall;

    /**
     * Constructor
     * 
     * @param inflater
     * @param hostFragment
     */
    public FeaturesWizardPage(LayoutInflater inflater, Fragment hostFragment)
    {
        super(inflater, hostFragment);
        // Stays registered until FeaturesCallback.onCancel or a completed prerequisite chain
        // unregisters it.
        AppContext.getComponentHub().register(subscriber);
    }

    @Override
    public View createStepView(int stepId)
    {
        // These helpers are recreated each time the view is built. The listeners and actions read
        // them, so they are null until this method has run.
        deviceAdminHelper = new MdmManager(context);
        samsungInfo = new DeviceInfoContext(context);
        View result = inflater.inflate(R.layout.wizard_many_features, null);
        result.findViewById(R.id.button_next).setOnClickListener(new FeaturesNextListener(this));

        return result;
    }

    @Override
    public Dialog createDialog(int id)
    {
        return null;
    }

    @Override
    public void onStepRestore(Bundle savedInstanceState)
    {
        super.onStepResume();
        // A null bundle means a fresh start rather than a restore. Stale queued actions are
        // dropped and, if admin is already active, the chain is scheduled to continue at once.
        boolean creating = savedInstanceState == null;
        if (creating)
        {
            // Remove previous pending actions
            PendingFragmentActions.clearPending();

            if (ActivationUtils.isDeviceAdminActive(context))
            {
                PendingFragmentActions.schedule(this, new FragmentAction());
            }
        }

        // If an install dialog is still present in the child fragment manager, it is pointed at
        // this instance's callback.
        InstallKssDialog dialog = InstallKssDialog.find(fragment.getChildFragmentManager());
        if (dialog != null)
        {
            dialog.listener = callback;
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // While the page is waiting, a progress dialog is driven by FeaturesWizardStep, whose
        // step() reports 0 until the subscriber clears the flag.
        if (waitingForInstall)
        {
            ProgressTask progressTask = new FeaturesWizardStep(this);
            new ProgressDialogHelper(context, progressTask, 0, context
                .getString(R.string.wizard_waiting_for_kss_installation_completion)).show();
        }
        // Runs any actions that were queued while the fragment was not resumed.
        PendingFragmentActions.runPending(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Results other than OK are ignored. Codes 1, 3 and 4 are the admin request, the package
        // install and the package's admin request.
        if (resultCode == Activity.RESULT_OK)
        {
            switch (requestCode)
            {
                case 1:
                case 3:
                case 4:
                    PendingFragmentActions.schedule(this, new FragmentAction());
                    break;
            }
        }
    }
}
