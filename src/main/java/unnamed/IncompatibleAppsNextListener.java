/*
 * Next-button handler for the incompatible apps page. It advances when the last scan found
 * nothing; otherwise it opens the uninstall screen for the first listed app. Each return to the
 * page triggers a fresh scan in onResume, so repeated taps work through the list one app at a
 * time.
 */
package unnamed;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.view.View;

/**
 * "Next" button listener
 */
final class IncompatibleAppsNextListener implements View.OnClickListener
{
    /**
     * Parent object
     */
    private IncompatibleAppsPage owner;

    /**
     * Constructor
     * 
     * @param page parent object
     */
    IncompatibleAppsNextListener(IncompatibleAppsPage page)
    {
        owner = page;

    }

    @Override
    public void onClick(View v)
    {
        if (owner.incompatibleApps.isEmpty())
        {
            owner.proceedToNextStep();
        }
        else
        {
            // Only the first entry is offered, in the order returned by getInstalledApplications.
            ApplicationInfo appInfo = owner.incompatibleApps.get(0);
            Intent intent =
                new Intent(Intent.ACTION_DELETE).setData(Uri.fromParts(
                    "package", appInfo.packageName, null));
            owner.fragment.getActivity().startActivity(intent);
        }
    }
}
