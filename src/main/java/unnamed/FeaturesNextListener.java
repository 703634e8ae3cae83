/*
 * Handles the wizard's Next button by checking device-admin prerequisites in order and stopping at
 * the first unmet one, which prompts the user instead of advancing. The listener reads all its
 * state from the owning page: its context, fragment, helper, callback and subscriber. It
 * unregisters the subscriber, sends a notification and moves the wizard on only when no check
 * stops it, so pressing Next again after a prompt re-runs the chain from the start.
 */
package unnamed;

import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.dorrarex.components.mdm.MdmService;
import com.dorrarex.components.utils.PackageUtils;
import com.evvania.R;

/**
 * @see R.id#button_next
 */
final class FeaturesNextListener implements View.OnClickListener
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
    FeaturesNextListener(FeaturesWizardPage page)
    {
        // The page must be set up before clicks arrive, since onClick reads its fields directly.
        owner = page;
    }

    @Override
    public void onClick(View v)
    {
        FragmentActivity activity = owner.fragment.getActivity();
        // The app's own device admin is checked first; without it none of the manufacturer checks
        // below run.
        if (!ActivationUtils.isDeviceAdminActive(owner.context))
        {
            ActivationUtils.requestDeviceAdmin(activity, 1);
            return;
        }

        // Both the manufacturer constant and the support check must agree; otherwise the block is
        // skipped and the wizard advances once the app's admin is active.
        if (MdmManager.MANUFACTURER.equals("samsung") && SamsungMdmUtils.isSupported(owner.deviceAdminHelper.context))
        {
            DeviceInfoContext info = owner.samsungInfo;
            String description = DeviceInfoContext.manufacturer.equals("samsung")
                ? info.appContext.getString(R.string.str_ext_sec_app_name_samsung) : null;
            FragmentManager fm = owner.fragment.getChildFragmentManager();

            // The companion package name is built from the manufacturer constant; the dialog's
            // last argument is false here and true in the next branch.
            if (!PackageUtils.isAppInstalled(owner.deviceAdminHelper.context, "com.fenvevel." + MdmManager.MANUFACTURER))
            {
                InstallKssDialog.show(fm, description, owner.callback, false);
                return;
            }
            if (AppContext.isKesInstalled())
            {
                InstallKssDialog.show(fm, description, owner.callback, true);
                return;
            }
            if (!owner.deviceAdminHelper.isAdminActive())
            {
                final String text = owner.samsungInfo.appContext.getString(R.string.str_device_admin_ext_sec_app_enable_info);
                final ComponentName componentName = new ComponentName(MdmManager.getKesPackageName(),
                    "com.fenvevel.samsung.deviceadmin.DeviceAdminReceiverImpl");
                Intent request = new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
                request.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, componentName);
                request.putExtra(DevicePolicyManager.EXTRA_ADD_EXPLANATION, text);
                // The system add-admin screen returns its result to the activity's
                // onActivityResult with request code 4.
                activity.startActivityForResult(request, 4);
                return;
            }
        }

        // Reached only when no prompt was shown, so each early return above leaves the subscriber
        // registered.
        AppContext.getComponentHub().unregister(owner.subscriber);

        MdmService.sendNotification(AppContext.getApplication());

        owner.proceedToNextStep();
    }
}
