/*
 * Click handler for the lock screen that first sends the user to the home screen, then starts
 * uninstalling the package the lock activity is blocking.
 */
package unnamed;

import android.view.View;

import com.evvania.endpoint.appfiltering.gui.ApplicationLockActivity;
import com.evvania.kmsshared.Utils;

public final class AppLockClickListener implements View.OnClickListener {
    private ApplicationLockActivity activity;

    public AppLockClickListener(ApplicationLockActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        Utils.goHome(this.activity, true);
        Utils.uninstallPackage(ApplicationLockActivity.getLockedPackage(this.activity));
    }
}
