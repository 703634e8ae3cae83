package app.wizard2;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.g;
import androidx.recyclerview.widget.o_2;

import java.util.ArrayList;

import wizard.ui.WizardLayouts;

/**
 * Lists the apps shown on the incompatible-apps page, reading labels and icons through one
 * PackageManager.
 */
public final class IncompatibleAppsAdapter extends g {
    /**
     * Owned by this adapter; the page replaces its contents rather than sharing its own list.
     */
    public final ArrayList apps = new ArrayList();
    public final PackageManager packageManager;
    public final IncompatibleAppsPage page;

    public IncompatibleAppsAdapter(IncompatibleAppsPage incompatibleAppsPage, Context context) {
        this.page = incompatibleAppsPage;
        this.packageManager = context.getPackageManager();
    }

    @Override // androidx.recyclerview.widget.g
    public final int a() {
        // Row count always equals the size of the copied list.
        return this.apps.size();
    }

    @Override // androidx.recyclerview.widget.g
    public final void f(o_2 viewHolder, int i) {
        AppViewHolder appViewHolder = (AppViewHolder) viewHolder;
        // Label and icon are loaded on every bind, so large lists pay that cost per visible row.
        ApplicationInfo applicationInfo = (ApplicationInfo) this.apps.get(i);
        PackageManager packageManager = this.packageManager;
        CharSequence loadLabel = applicationInfo.loadLabel(packageManager);
        Drawable loadIcon = applicationInfo.loadIcon(packageManager);
        appViewHolder.iconView.setImageDrawable(loadIcon);
        appViewHolder.nameView.setText(loadLabel);
        // Tag and listener are set on every bind because recycled rows may still carry the
        // previous app's package name.
        appViewHolder.mainLayout.setTag(applicationInfo.packageName);
        appViewHolder.mainLayout.setOnClickListener(appViewHolder.owner.page.appClickListener);
    }

    @Override // androidx.recyclerview.widget.g
    public final o_2 h(ViewGroup viewGroup, int i) {
        return new AppViewHolder(this, LayoutInflater.from(viewGroup.getContext()).inflate(WizardLayouts.wizard_incompatible_apps_item, viewGroup, false));
    }
}
