/*
 * Holds integer identifiers for seven text resources as public static non-final int fields on the
 * consecutive values 2131820544 to 2131820550; the scan observers use the separate
 * StringResourceIds class instead.
 */
package com.dorrarex.view;

public abstract class StringResources {
    public static int device_state_license_days_left = 2131820544;
    public static int issue_antivirus_new_apps_to_scan_title = 2131820545;
    public static int issue_creation_time_days = 2131820546;
    public static int issue_creation_time_hours = 2131820547;
    public static int issue_creation_time_minutes = 2131820548;
    public static int issue_trial_license_expire_soon_title = 2131820549;
    public static int issues_short_title = 2131820550;
}
