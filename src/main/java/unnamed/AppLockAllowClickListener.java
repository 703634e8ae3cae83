/*
 * Click handler for the lock screen's allow action: it adds the locked package to the app
 * filtering state and then finishes the lock activity, which is why it holds both the activity and
 * the plugin.
 */
package unnamed;

import android.view.View;

import com.evvania.endpoint.appfiltering.gui.ApplicationLockActivity;

public final class AppLockAllowClickListener implements View.OnClickListener {
    private ApplicationLockActivity activity;
    private AppFilteringPluginApi filteringPlugin;

    public AppLockAllowClickListener(ApplicationLockActivity activity, AppFilteringPluginApi filteringPlugin) {
        this.activity = activity;
        this.filteringPlugin = filteringPlugin;
    }

    @Override
    public final void onClick(View view) {
        this.filteringPlugin.getFilteringState().addApp(ApplicationLockActivity.getLockedPackage(this.activity));
        this.activity.finish();
    }
}
