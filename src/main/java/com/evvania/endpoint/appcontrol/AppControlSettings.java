package com.evvania.endpoint.appcontrol;

import com.evvania.libadminkit.settings.appcontrol.AppControlEntry;

import java.util.LinkedHashSet;

/**
 * The application control policy as stored on the device: the listed applications and the
 * listed categories.
 */
public interface AppControlSettings {
    /** The applications named by the policy, parsed anew on each call. */
    LinkedHashSet<AppControlEntry> getAppList();

    /** The application categories named by the policy; empty when none were stored. */
    LinkedHashSet getCategoriesList();
}
