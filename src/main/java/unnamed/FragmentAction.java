/*
 * Runs the same prerequisite chain as the Next button: the app's device admin, then, on supported
 * devices of the checked manufacturer, the companion package, the installed-state dialog and the
 * companion's admin. Each unmet step shows a prompt and returns, so a later run starts again from
 * the first check. The steps and their order match the click handler line for line, so a change to
 * one needs the same change in the other.
 */
package unnamed;

import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import com.dorrarex.components.mdm.MdmService;
import com.dorrarex.components.utils.PackageUtils;
import com.evvania.R;

/**
 * Action performed on the page once its fragment is resumed
 */
class FragmentAction
{
    /**
     * Performs the action
     * 
     * @param page parent object
     */
    public void run(FeaturesWizardPage page)
    {
        FragmentActivity activity = page.fragment.getActivity();
        // Checked first because every later step assumes the app's admin is already active.
        if (!ActivationUtils.isDeviceAdminActive(page.context))
        {
            ActivationUtils.requestDeviceAdmin(activity, 1);
            return;
        }

        if (MdmManager.MANUFACTURER.equals("samsung") && SamsungMdmUtils.isSupported(page.deviceAdminHelper.context))
        {
            DeviceInfoContext info = page.samsungInfo;
            // The description is null when the manufacturer field read here differs from the
            // constant tested above, and the dialog receives that null as is.
            String description = DeviceInfoContext.manufacturer.equals("samsung")
                ? info.appContext.getString(R.string.str_ext_sec_app_name_samsung) : null;
            FragmentManager fm = page.fragment.getChildFragmentManager();

            if (!PackageUtils.isAppInstalled(page.deviceAdminHelper.context, "com.fenvevel." + MdmManager.MANUFACTURER))
            {
                InstallKssDialog.show(fm, description, page.callback, false);
                return;
            }
            // Reached only when the companion package is present; the dialog is then shown with
            // true instead of false.
            if (AppContext.isKesInstalled())
            {
                InstallKssDialog.show(fm, description, page.callback, true);
                return;
            }
            if (!page.deviceAdminHelper.isAdminActive())
            {
                final String text = page.samsungInfo.appContext.getString(R.string.str_device_admin_ext_sec_app_enable_info);
                final ComponentName componentName = new ComponentName(MdmManager.getKesPackageName(),
                    "com.fenvevel.samsung.deviceadmin.DeviceAdminReceiverImpl");
                Intent request = new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
                request.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, componentName);
                request.putExtra(DevicePolicyManager.EXTRA_ADD_EXPLANATION, text);
                // The result comes back to the activity's onActivityResult with request code 4.
                activity.startActivityForResult(request, 4);
                return;
            }
        }
        // Runs only when no prompt was needed; any early return leaves the subscriber registered
        // and the wizard on this page.
        AppContext.getComponentHub().unregister(page.subscriber);

        MdmService.sendNotification(AppContext.getApplication());
        page.proceedToNextStep();
    }

}
