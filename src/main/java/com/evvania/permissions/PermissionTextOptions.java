package com.evvania.permissions;

import com.dorrarex.view.StringResourceIds;

/**
 * Which texts the "grant it in the settings" dialog shows: those for permissions in general, or
 * those for precise location, whose settings screen differs.
 */
public enum PermissionTextOptions {
    REQUEST_PERMISSION,
    REQUEST_PRECISE_PERMISSION;

    /**
     * Read on each call, since the resource ids are assigned when the app's resources are set up.
     * Precise location has no texts of its own that name permissions, so the general ones are used
     * for those, and it shares the last step.
     */
    public UrlPatterns getPermissionText() {
        if (this == REQUEST_PRECISE_PERMISSION) {
            return new UrlPatterns(
                    StringResourceIds.precise_permission_go_to_settings_description,
                    StringResourceIds.permission_go_to_settings_description_with_names_one,
                    StringResourceIds.permission_go_to_settings_description_with_names_many,
                    StringResourceIds.precise_permission_info_step_1,
                    StringResourceIds.precise_permission_info_step_2,
                    StringResourceIds.permission_info_step_2_with_names_one,
                    StringResourceIds.permission_info_step_2_with_names_many,
                    StringResourceIds.permission_info_step_3);
        }
        return new UrlPatterns(
                StringResourceIds.permission_go_to_settings_description,
                StringResourceIds.permission_go_to_settings_description_with_names_one,
                StringResourceIds.permission_go_to_settings_description_with_names_many,
                StringResourceIds.permission_info_step_1,
                StringResourceIds.permission_info_step_2,
                StringResourceIds.permission_info_step_2_with_names_one,
                StringResourceIds.permission_info_step_2_with_names_many,
                StringResourceIds.permission_info_step_3);
    }
}
