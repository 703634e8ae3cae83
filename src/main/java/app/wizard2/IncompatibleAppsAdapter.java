/*
 * Feeds the incompatible-apps list into a RecyclerView. The page copies its current
 * ApplicationInfo list into apps and calls notifyDataSetChanged. Each bind loads that app's label
 * and icon from the PackageManager and tags the row with its package name. The page's row click
 * listener later reads that tag back.
 */
package app.wizard2;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import wizard.ui.WizardLayouts;

public final class IncompatibleAppsAdapter extends RecyclerView.Adapter {
    /**
     * IncompatibleAppsPage.refreshList owns and refills this list; the adapter itself never
     * changes it.
     */
    public final ArrayList apps = new ArrayList();
    public final PackageManager packageManager;
    public final IncompatibleAppsPage page;

    public IncompatibleAppsAdapter(IncompatibleAppsPage incompatibleAppsPage, Context context) {
        this.page = incompatibleAppsPage;
        this.packageManager = context.getPackageManager();
    }

    @Override
    public final int getItemCount() {
        return this.apps.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        AppViewHolder appViewHolder = (AppViewHolder) viewHolder;
        ApplicationInfo applicationInfo = (ApplicationInfo) this.apps.get(i);
        PackageManager packageManager = this.packageManager;
        CharSequence loadLabel = applicationInfo.loadLabel(packageManager);
        Drawable loadIcon = applicationInfo.loadIcon(packageManager);
        appViewHolder.iconView.setImageDrawable(loadIcon);
        appViewHolder.nameView.setText(loadLabel);
        // The tag carries the package name to AppLaunchClickListener kind 0, which starts the
        // uninstall for that package.
        appViewHolder.mainLayout.setTag(applicationInfo.packageName);
        appViewHolder.mainLayout.setOnClickListener(appViewHolder.owner.page.appClickListener);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView attaches row views itself.
        return new AppViewHolder(this, LayoutInflater.from(viewGroup.getContext()).inflate(WizardLayouts.wizard_incompatible_apps_item, viewGroup, false));
    }
}
