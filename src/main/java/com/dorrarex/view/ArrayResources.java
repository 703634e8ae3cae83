/*
 * Holds integer identifiers for array resources as public static non-final fields, so they are
 * read at run time rather than inlined at compile time, and any code can overwrite them. The class
 * is abstract and has only static members, so it is used by name and never as an instance.
 */
package com.dorrarex.view;

public abstract class ArrayResources {
    /**
     * Values here run consecutively, one apart, from the first field to the last; each _entries
     * field is followed directly by its _entry_values field, whose ID is one greater.
     */
    public static int app_config_eula_entries = 2130903040;
    public static int app_config_eula_entry_values = 2130903041;
    public static int app_config_ksn_entries_ui = 2130903042;
    public static int app_config_ksn_entry_values = 2130903043;
    public static int app_config_protection_action_on_threat_found_entries = 2130903044;
    public static int app_config_protection_action_on_threat_found_entry_values = 2130903045;
    public static int app_config_protection_mode_entries = 2130903046;
    public static int app_config_protection_mode_entry_values = 2130903047;
    public static int app_config_protection_scan_executables_entries = 2130903048;
    public static int app_config_protection_scan_executables_entry_values = 2130903049;
    public static int app_config_scan_action_on_threat_found_entries = 2130903050;
    public static int app_config_scan_action_on_threat_found_entry_values = 2130903051;
    public static int app_config_scan_executables_entries = 2130903052;
    public static int app_config_scan_executables_entry_values = 2130903053;
    public static int app_config_scan_schedule_type_entries = 2130903054;
    public static int app_config_scan_schedule_type_entry_values = 2130903055;
    public static int app_config_schedule_day_entries = 2130903056;
    public static int app_config_schedule_day_entry_values = 2130903057;
    public static int app_config_update_schedule_type_entries = 2130903058;
    public static int app_config_update_schedule_type_entry_values = 2130903059;
    /**
     * From here on the fields are single arrays with no _entry_values partner, and they continue
     * the same consecutive numbering.
     */
    public static int auto_scan_modes = 2130903060;
    public static int auto_update_modes = 2130903061;
    public static int monitor_action_types = 2130903062;
    public static int monitor_checked_object_types = 2130903063;
    public static int reports_days_titles = 2130903064;
    public static int scan_checked_object_types = 2130903065;
    /**
     * Dialog subtitle arrays come before their title arrays; for the reports dialog the
     * managed-configuration variants sit in between, so a title and its subtitle are not always
     * one ID apart.
     */
    public static int select_protection_mode_dialog_subtitles = 2130903066;
    public static int select_protection_mode_dialog_titles = 2130903067;
    public static int select_reports_dialog_subtitles = 2130903068;
    public static int select_reports_dialog_subtitles_for_managed_configurations = 2130903069;
    public static int select_reports_dialog_titles = 2130903070;
    public static int select_reports_dialog_titles_for_managed_configurations = 2130903071;
    public static int virus_action_types = 2130903072;
    public static int week_days = 2130903073;
}
