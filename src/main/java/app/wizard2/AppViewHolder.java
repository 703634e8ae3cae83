/*
 * Caches the icon, the name and the clickable container of one incompatible-app row, so binding
 * does not have to search the view tree again.
 */
package app.wizard2;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import wizard.ui.ViewIds;

public final class AppViewHolder extends RecyclerView.ViewHolder {
    public final ImageView iconView;
    public final ViewGroup mainLayout;
    public final TextView nameView;
    /**
     * Kept so onBindViewHolder can reach the page's shared row click listener through owner.page.
     */
    public final IncompatibleAppsAdapter owner;

    public AppViewHolder(IncompatibleAppsAdapter incompatibleAppsAdapter, View view) {
        super(view);
        this.owner = incompatibleAppsAdapter;
        // These ids must exist in the row layout that the adapter inflates.
        this.mainLayout = (ViewGroup) view.findViewById(ViewIds.applicationMainLayout);
        this.nameView = (TextView) view.findViewById(ViewIds.applicationName);
        this.iconView = (ImageView) view.findViewById(ViewIds.applicationIcon);
    }
}
