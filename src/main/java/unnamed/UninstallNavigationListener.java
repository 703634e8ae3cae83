/*
 * Click handler that leaves the uninstall screen: it sets the application's busy flag to false,
 * removes the blocked app through removeFromDaemonQueue when one is named, then exits the
 * activity.
 */
package unnamed;

import android.view.View;

import com.dorrarex.components.utils.StringUtils;
import com.evvania.kmsshared.KMSApplication;
import com.evvania.selfprotection.gui.UninstallActivity;

public final class UninstallNavigationListener implements View.OnClickListener {
    private UninstallActivity activity;

    private UninstallNavigationListener(UninstallActivity activity) {
        this.activity = activity;
    }

    public UninstallNavigationListener(UninstallActivity activity, AppUtils accessMarker) {
        this(activity);
    }

    @Override
    public final void onClick(View view) {
        KMSApplication application = (KMSApplication) this.activity.getApplication();
        application.busy.set(false);
        // Names that StringUtils.isBlank judges blank skip the queue removal.
        if (!StringUtils.isBlank(UninstallActivity.getBlockedApp(this.activity))) {
            application.removeFromDaemonQueue(UninstallActivity.getBlockedApp(this.activity));
        }

        UninstallActivity.exitActivity(this.activity);
    }
}
