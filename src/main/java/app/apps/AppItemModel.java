/*
 * Mutable model for one row of an application list, holding display text, icon, selection flag and
 * the pending AppAction.
 */
package app.apps;

import android.graphics.drawable.Drawable;

import com.evvania.endpoint.compliance.appcontrol.AppAction;

public final class AppItemModel {
    public AppAction action;
    public Drawable icon;
    public String name;
    public String packageName;
    public boolean selected;
    public String versionName;
    public String description;

    /**
     * The text fields start as empty strings, not null, while icon and action stay null until set.
     */
    public AppItemModel() {
        super();
        this.name = "";
        this.packageName = "";
        this.versionName = "";
        this.description = "";
    }
}
