package com.evvania.endpoint.appfiltering;

import androidx.annotation.Nullable;

import com.evvania.libadminkit.settings.appcontrol.AppControlCategoryEntry;

/**
 * Looks up the app control category that applies to a package.
 */
public interface AppFilterHandler {

    /** The category entry set for the package, or null when it has none. */
    @Nullable
    AppControlCategoryEntry findCategoryEntry(String packageName);
}
