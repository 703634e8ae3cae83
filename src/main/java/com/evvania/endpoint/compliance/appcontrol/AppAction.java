/*
 * Lists the two actions an app row can offer, each tied to the drawable resource id that
 * getIconResId returns.
 */
package com.evvania.endpoint.compliance.appcontrol;

import com.dorrarex.view.DrawableResources;

public enum AppAction {
    NeedToDownload(DrawableResources.ic_get_app),
    Remove(DrawableResources.ic_delete);

    private final int mIconResId;

    AppAction(int iconResId) {
        mIconResId = iconResId;
    }

    public int getIconResId() {
        return mIconResId;
    }
}
