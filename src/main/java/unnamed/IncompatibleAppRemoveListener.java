/*
 * Click handler for a row in the incompatible apps list. It reads the package name stored in the
 * clicked view's tag and opens the system uninstall screen for that package.
 * IncompatibleAppsPage.onResume sets the tag on each row it builds.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Message click listener
 */
final class IncompatibleAppRemoveListener implements View.OnClickListener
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
    IncompatibleAppRemoveListener(IncompatibleAppsPage page)
    {
        owner = page;
    }

    @Override
    public void onClick(View v)
    {
        Activity activity = owner.fragment.getActivity();
        Intent intent =
            new Intent(Intent.ACTION_DELETE).setData(Uri.fromParts("package", v.getTag()
                .toString(), null));
        // The result is not awaited; IncompatibleAppsPage.onResume scans again and rebuilds the
        // rows when the user returns.
        activity.startActivity(intent);
    }
}
