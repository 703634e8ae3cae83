package com.evvania.endpoint.appcontrol;

import androidx.annotation.Nullable;

import com.evvania.libadminkit.settings.appcontrol.AppControlCategoryType;
import com.evvania.libadminkit.settings.appcontrol.AppControlMode;
import com.evvania.libadminkit.settings.appcontrol.AppControlType;

/**
 * Answers which apps the app control rules block.
 */
public interface AppControlListener {

    /** Rereads the white and black lists from the app control settings. */
    void updateAppLists();

    /** The list type of the package, or null when it is on no list. */
    @Nullable
    AppControlType getAppControlType(String packageName);

    /** Whether the list type, else the category type, else the mode blocks an app. */
    boolean shouldBlock(AppControlMode mode, @Nullable AppControlType filter, @Nullable AppControlCategoryType categoryType);

    /** Whether the package may be blocked at all under the given mode. */
    boolean isAppBlocked(String packageName, AppControlMode mode);
}
