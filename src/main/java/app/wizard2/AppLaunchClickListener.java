/*
 * Handles clicks on the incompatible-apps page by starting an uninstall intent. Kind 0 serves the
 * list rows and reads the package name from the clicked view's tag. Any other kind serves the next
 * button: it uninstalls the first listed app, or advances the wizard when none remain.
 */
package app.wizard2;

import android.content.pm.ApplicationInfo;
import android.view.View;

import androidx.fragment.app.Fragment;

import app.intents.IntentHelper;

public final class AppLaunchClickListener implements View.OnClickListener {
    public final int kind;
    public final IncompatibleAppsPage page;

    public AppLaunchClickListener(IncompatibleAppsPage incompatibleAppsPage, int i) {
        this.kind = i;
        this.page = incompatibleAppsPage;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                IncompatibleAppsPage incompatibleAppsPage = this.page;
                // IncompatibleAppsAdapter.onBindViewHolder sets this tag to
                // ApplicationInfo.packageName. A view without a tag would make toString() throw.
                String packageName = view.getTag().toString();
                incompatibleAppsPage.fragment.requireActivity().startActivity(IntentHelper.createUninstallIntent(incompatibleAppsPage.notificationHelper, packageName));
                return;
            default:
                IncompatibleAppsPage incompatibleAppsPage2 = this.page;
                if (incompatibleAppsPage2.incompatibleApps.isEmpty()) {
                    incompatibleAppsPage2.goNext();
                    return;
                } else {
                    incompatibleAppsPage2.fragment.requireActivity().startActivity(IntentHelper.createUninstallIntent(incompatibleAppsPage2.notificationHelper, ((ApplicationInfo) incompatibleAppsPage2.incompatibleApps.get(0)).packageName));
                    return;
                }
        }
    }
}
