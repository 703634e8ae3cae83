/*
 * Builds two fixed lookup tables that turn numeric report event codes into string resource ids
 * from StringResourceIds, one for event titles and one for event details. Both tables are filled
 * in the static initializer, which runs once when the class is first initialised, and are then
 * read through the two public static fields. The two tables share the same codes except one,
 * title-only code. In the details table a code maps either to a resource id or to 0, so a caller
 * looking up a code in both tables can get a title with no details text.
 */
package com.evvania.kmsshared.reports;

import com.dorrarex.view.StringResourceIds;

/**
 * Declared abstract and given only static members, so all state lives in the two class-level
 * tables and is shared by every user; no instance is ever needed to read them.
 */
public abstract class ReportEventTexts {
  /**
   * Maps an event code to the resource id of its title, for example 36 to
   * str_event_title_root_detected. Every code present in eventDetails is also present here, and 81
   * is the only code that appears here alone.
   */
  public static final EventStringMap eventTitles;

  /**
   * Maps an event code to the resource id of its details text, or to 0 where the code is stored
   * with no details resource, for example 67, 41 and 6. Code 81 is not put here at all, which is
   * different from being stored with 0.
   */
  public static final EventStringMap eventDetails;




  static {
    // The table is filled in a local variable and only published into the final field after the
    // last put, so the field is assigned exactly once, as Java requires for a static final.
    // Entries are grouped by feature rather than sorted by code; 67 follows 36, for example, so
    // find a code by searching for it, not by its position.
    EventStringMap map1 = new EventStringMap(114);
    map1.put(36, StringResourceIds.str_event_title_root_detected);
    map1.put(67, StringResourceIds.str_event_title_device_unblock_failed);
    map1.put(41, StringResourceIds.str_event_title_data_wipe_failed);
    map1.put(6, StringResourceIds.str_event_title_cannot_quarantine);
    map1.put(141, StringResourceIds.str_event_title_cannot_restore_from_quarantine);
    map1.put(142, StringResourceIds.str_event_title_cannot_delete_from_quarantine);
    // Codes 45, 44, 46, 66, 70 and 75 are the "command received" events. Their outcomes use
    // separate codes further down; for example, block command 45 pairs with device blocked 19 and
    // device block failed 40.
    map1.put(45, StringResourceIds.str_event_title_block_command_received);
    map1.put(44, StringResourceIds.str_event_title_find_command_received);
    map1.put(46, StringResourceIds.str_event_title_wipe_command_received);
    map1.put(66, StringResourceIds.str_event_title_unblock_command_received);
    map1.put(70, StringResourceIds.str_event_title_alarm_command_received);
    map1.put(75, StringResourceIds.str_event_title_mugshot_command_received);
    map1.put(23, StringResourceIds.str_event_title_data_wipe);
    map1.put(19, StringResourceIds.str_event_title_device_blocked);
    map1.put(40, StringResourceIds.str_event_title_device_block_failed);
    map1.put(20, StringResourceIds.str_event_title_device_unblocked);
    map1.put(29, StringResourceIds.str_event_title_gps_find_result);
    map1.put(43, StringResourceIds.str_event_title_gps_find_failed);
    map1.put(72, StringResourceIds.str_event_title_alarm_succeeded);
    map1.put(71, StringResourceIds.str_event_title_alarm_failed);
    map1.put(77, StringResourceIds.str_event_title_mugshot_succeeded);
    map1.put(76, StringResourceIds.str_event_title_mugshot_failed);
    map1.put(11, StringResourceIds.str_event_title_license_expired);
    map1.put(12, StringResourceIds.str_event_title_license_expires_soon);
    // The antivirus results follow one pattern of a generic code plus riskware and adware
    // variants. Deleted uses 1, 104 and 105; cannot delete uses 5, 53 and 52; quarantined uses 2,
    // 106 and 107; skipped uses 4, 108 and 109; found uses 3, 51 and 50. The same codes keep their
    // roles in the details table.
    map1.put(1, StringResourceIds.str_event_title_object_deleted);
    map1.put(104, StringResourceIds.str_event_title_riskware_deleted);
    map1.put(105, StringResourceIds.str_event_title_adware_deleted);
    map1.put(5, StringResourceIds.str_event_title_av_object_cant_deleted);
    map1.put(52, StringResourceIds.str_event_title_av_adware_object_cant_deleted);
    map1.put(53, StringResourceIds.str_event_title_av_riskware_object_cant_deleted);
    map1.put(2, StringResourceIds.str_event_title_object_quarantined);
    map1.put(106, StringResourceIds.str_event_title_riskware_quarantined);
    map1.put(107, StringResourceIds.str_event_title_adware_quarantined);
    map1.put(13, StringResourceIds.str_event_title_av_monitor_on);
    map1.put(14, StringResourceIds.str_event_title_av_monitor_mode_off);
    map1.put(7, StringResourceIds.str_event_title_scan_files_result);
    map1.put(8, StringResourceIds.str_event_title_scan_memory_result);
    map1.put(10, StringResourceIds.str_event_title_update_error);
    map1.put(9, StringResourceIds.str_event_title_update_result);
    map1.put(129, StringResourceIds.str_event_title_update_no_new_bases);
    map1.put(130, StringResourceIds.str_event_title_sync_success);
    map1.put(132, StringResourceIds.str_event_title_sync_failed);
    map1.put(4, StringResourceIds.str_event_title_skipped);
    map1.put(108, StringResourceIds.str_event_title_riskware_skipped);
    map1.put(109, StringResourceIds.str_event_title_adware_skipped);
    map1.put(3, StringResourceIds.str_event_title_virus_found);
    map1.put(50, StringResourceIds.str_event_title_adware_found);
    map1.put(51, StringResourceIds.str_event_title_riskware_found);
    map1.put(42, StringResourceIds.str_event_title_app_list);
    // Codes 64 and 112 map to the same title here, and also to the same details resource below, so
    // the two events look alike once rendered.
    map1.put(64, StringResourceIds.str_event_title_site_blocked);
    map1.put(112, StringResourceIds.str_event_title_site_blocked);
    // Codes 116 and 115 share one title. Only their details differ: 116 maps to the accepted text
    // and 115 to the declined text. The outcome of this event is therefore told apart only through
    // the details table.
    map1.put(116, StringResourceIds.str_event_title_web_filter_agreement_status_changed);
    map1.put(115, StringResourceIds.str_event_title_web_filter_agreement_status_changed);
    map1.put(37, StringResourceIds.str_event_title_black_list_app_detected);
    map1.put(39, StringResourceIds.str_event_title_missing_mandatory_app);
    map1.put(38, StringResourceIds.str_event_title_app_not_from_white_list_detected);
    map1.put(47, StringResourceIds.str_event_title_exception_thrown);
    map1.put(49, StringResourceIds.str_event_title_activation_error_occured);
    map1.put(55, StringResourceIds.str_event_title_device_in_roaming);
    map1.put(56, StringResourceIds.str_event_title_device_back_in_home_network);
    map1.put(58, StringResourceIds.str_event_title_connection_blocked);
    map1.put(59, StringResourceIds.str_event_title_mdm_applying_success);
    map1.put(60, StringResourceIds.str_event_title_mdm_applying_fail);
    map1.put(61, StringResourceIds.str_event_title_compliance_policy_violation);
    map1.put(62, StringResourceIds.str_event_title_compliance_punishment_success);
    map1.put(63, StringResourceIds.str_event_title_compliance_punishment_error);
    // Code 81 gets a title here but is never put into the details table. It is the only code in
    // this table that has no details entry.
    map1.put(80, StringResourceIds.str_event_title_license_subscription_state_changed);
    map1.put(81, StringResourceIds.str_event_title_license_subscription_grace_period_started);
    map1.put(83, StringResourceIds.str_event_title_activation_succeeded);
    map1.put(84, StringResourceIds.str_event_title_audit_start);
    map1.put(85, StringResourceIds.str_event_title_audit_end);
    map1.put(86, StringResourceIds.str_event_title_permission_granted);
    map1.put(87, StringResourceIds.str_event_title_permission_missing);
    map1.put(88, StringResourceIds.str_event_title_upgrade_success);
    map1.put(89, StringResourceIds.str_event_title_upgrade_download_failure);
    map1.put(90, StringResourceIds.str_event_title_upgrade_install_failure);
    map1.put(91, StringResourceIds.str_event_title_work_profile_created);
    map1.put(92, StringResourceIds.str_event_title_work_profile_removed);
    map1.put(93, StringResourceIds.str_event_title_accessibility_enabled);
    map1.put(94, StringResourceIds.str_event_title_accessibility_disabled);
    map1.put(102, StringResourceIds.str_event_title_analytics_off);
    map1.put(103, StringResourceIds.str_event_title_analytics_on);
    map1.put(110, StringResourceIds.str_event_title_protected_settings_unlocked);
    map1.put(111, StringResourceIds.str_event_title_license_blocked_after_ticket_refresh);
    map1.put(113, StringResourceIds.str_event_title_knox_activation_failed_incorrect_time);
    map1.put(114, StringResourceIds.str_event_title_incorrect_download_link);
    map1.put(118, StringResourceIds.str_event_title_device_admin_rights_granted);
    map1.put(117, StringResourceIds.str_event_title_device_admin_rights_missing);
    map1.put(119, StringResourceIds.str_event_title_auto_revoke_permissions_enabled);
    map1.put(120, StringResourceIds.str_event_title_auto_revoke_permissions_disabled);
    map1.put(121, StringResourceIds.str_event_title_mandatory_app_version_mismatch);
    map1.put(122, StringResourceIds.str_event_title_recommended_app_version_mismatch);
    map1.put(123, StringResourceIds.str_event_title_app_install_error);
    map1.put(124, StringResourceIds.str_event_title_recommended_app_missing);
    map1.put(125, StringResourceIds.str_event_title_uninstall_error);
    map1.put(126, StringResourceIds.str_event_title_substitution_fill_error);
    map1.put(127, StringResourceIds.str_event_title_ca_cert_validation_failed);
    map1.put(128, StringResourceIds.str_event_title_ca_cert_installation_failed);
    // Code 15 sits among the certificate codes 127 and 128 in this group, even though it is
    // numerically far from them. In the details table 15 is stored with 0, while 127 and 128 both
    // have details resources.
    map1.put(15, StringResourceIds.str_event_title_ca_cert_installation_success);
    map1.put(32, StringResourceIds.str_event_title_detected_encrypted);
    map1.put(16, StringResourceIds.str_event_title_detected_unencrypted);
    map1.put(33, StringResourceIds.str_event_title_afw_block_failed);
    map1.put(34, StringResourceIds.str_event_title_afw_blocked);
    map1.put(35, StringResourceIds.str_event_title_afw_unblocked);
    map1.put(17, StringResourceIds.str_event_title_malware_app_cannot_delete);
    // From here on the codes form a second contiguous range, 16385 to 16415, with one title for
    // each of the 31 codes. The puts are not in numeric order; for example 16392 comes before
    // 16389 and 16409 before 16408. Check the whole range before adding a new code, so that no
    // code is reused.
    map1.put(16385, StringResourceIds.str_event_title_afw_work_profile_removed_by_product);
    map1.put(16386, StringResourceIds.str_event_title_wallpaper_set_successfully);
    map1.put(16387, StringResourceIds.str_event_title_wallpaper_download_failure);
    map1.put(16388, StringResourceIds.str_event_title_wallpaper_set_unsuccessfully);
    map1.put(16392, StringResourceIds.str_event_title_appconfig_app_missing);
    map1.put(16389, StringResourceIds.str_event_title_appconfig_differing_schema);
    map1.put(16390, StringResourceIds.str_event_title_appconfig_configured_success);
    map1.put(16391, StringResourceIds.str_event_title_appconfig_configured_error);
    map1.put(16403, StringResourceIds.str_event_title_appconfig_not_supported);
    map1.put(16394, StringResourceIds.str_event_title_app_data_wipe_succeeded);
    map1.put(16395, StringResourceIds.str_event_title_app_data_wipe_failed);
    map1.put(16397, StringResourceIds.str_event_title_all_apps_data_wipe_succeeded);
    map1.put(16398, StringResourceIds.str_event_title_all_apps_data_wipe_failed);
    map1.put(16393, StringResourceIds.str_event_title_app_data_wipe_command_received);
    map1.put(16396, StringResourceIds.str_event_title_all_app_data_wipe_command_received);
    map1.put(16400, StringResourceIds.str_event_title_show_message_succeeded);
    map1.put(16401, StringResourceIds.str_event_title_show_message_failed);
    map1.put(16399, StringResourceIds.str_event_title_show_message_received);
    map1.put(16402, StringResourceIds.str_event_title_location_history);
    map1.put(16404, StringResourceIds.str_event_title_malware_app_blocked);
    map1.put(16405, StringResourceIds.str_event_title_connectivity_restriction);
    map1.put(16406, StringResourceIds.str_event_title_file_download_success);
    map1.put(16407, StringResourceIds.str_event_title_file_download_error);
    map1.put(16409, StringResourceIds.str_event_title_file_delete_success);
    map1.put(16408, StringResourceIds.str_event_title_file_delete_error);
    map1.put(16410, StringResourceIds.str_event_title_kiosk_unblocked);
    map1.put(16411, StringResourceIds.str_event_title_kiosk_apps_updated_success);
    map1.put(16412, StringResourceIds.str_event_title_kiosk_not_all_apps_updated);
    map1.put(16413, StringResourceIds.str_event_title_kiosk_blocked);
    map1.put(16414, StringResourceIds.str_event_title_kiosk_set_successful);
    map1.put(16415, StringResourceIds.str_event_title_kiosk_set_failed);
    // Assigned only after every title has been put. Java class initialisation makes any other
    // thread that touches the class wait until this whole static block has finished, so no reader
    // can see eventTitles before eventDetails is also built.
    eventTitles = map1;
    // Built from the same codes as map1 and in nearly the same order, so a missing code is easiest
    // to spot by comparing the two blocks line by line.
    EventStringMap map2 = new EventStringMap(114);
    map2.put(36, StringResourceIds.str_event_details_root_detected);
    // Here 0 stands where a resource id would go. The code is still present in the table with the
    // value 0, unlike code 81, which has no entry at all. A reader of eventDetails must handle
    // both the stored 0 and the missing key.
    map2.put(67, 0);
    map2.put(41, 0);
    map2.put(6, 0);
    map2.put(141, StringResourceIds.str_event_details_av_quarantine_restore_failed);
    map2.put(142, StringResourceIds.str_event_details_av_quarantine_delete_failed);
    map2.put(45, StringResourceIds.str_event_details_block_command_received);
    map2.put(44, StringResourceIds.str_event_details_find_command_received);
    map2.put(46, 0);
    map2.put(66, StringResourceIds.str_event_details_unblock_command_received);
    map2.put(70, StringResourceIds.str_event_details_alarm_command_received);
    map2.put(75, StringResourceIds.str_event_details_mugshot_command_received);
    // The command and outcome pairs differ in how they are filled. Data wipe 23 and device blocked
    // 19 have details resources. Their failure counterparts, 41 and 40, and the wipe command
    // itself, 46, are stored with 0.
    map2.put(23, StringResourceIds.str_event_details_data_wipe);
    map2.put(19, StringResourceIds.str_event_details_device_blocked);
    map2.put(40, 0);
    map2.put(20, StringResourceIds.str_event_details_device_unblocked);
    map2.put(29, StringResourceIds.str_event_details_sms_find_user_sms);
    map2.put(43, 0);
    map2.put(72, 0);
    map2.put(71, 0);
    map2.put(77, StringResourceIds.str_event_details_mugshot_succeeded);
    map2.put(76, 0);
    map2.put(11, 0);
    map2.put(12, 0);
    // Each antivirus code from the title block has a details resource here. The only code of that
    // group stored with 0 is monitor-off 14, while monitor-on 13 has a details resource.
    map2.put(1, StringResourceIds.str_event_details_av_object_deleted);
    map2.put(104, StringResourceIds.str_event_details_av_riskware_deleted);
    map2.put(105, StringResourceIds.str_event_details_av_adware_deleted);
    map2.put(5, StringResourceIds.str_event_details_av_object_cant_deleted);
    map2.put(52, StringResourceIds.str_event_details_av_adware_object_cant_deleted);
    map2.put(53, StringResourceIds.str_event_details_av_riskware_object_cant_deleted);
    map2.put(2, StringResourceIds.str_event_details_av_object_quarantined);
    map2.put(106, StringResourceIds.str_event_details_av_riskware_quarantined);
    map2.put(107, StringResourceIds.str_event_details_av_adware_quarantined);
    map2.put(13, StringResourceIds.str_event_details_av_monitor_on);
    map2.put(14, 0);
    map2.put(7, StringResourceIds.str_event_details_av_scan_files_finished);
    map2.put(8, StringResourceIds.str_event_details_av_scan_memory_finished);
    map2.put(10, StringResourceIds.str_event_details_update_finish_failed);
    map2.put(9, StringResourceIds.str_event_details_update_finish_success);
    map2.put(129, StringResourceIds.str_event_details_update_no_new_bases);
    map2.put(130, 0);
    map2.put(132, StringResourceIds.str_event_details_sync_failed_details);
    map2.put(4, StringResourceIds.str_event_details_av_object_skipped);
    map2.put(108, StringResourceIds.str_event_details_av_riskware_skipped);
    map2.put(109, StringResourceIds.str_event_details_av_adware_skipped);
    map2.put(3, StringResourceIds.str_event_details_av_virus_found);
    map2.put(50, StringResourceIds.str_event_details_av_adware_found);
    map2.put(51, StringResourceIds.str_event_details_av_riskware_found);
    map2.put(42, 0);
    map2.put(64, StringResourceIds.str_event_details_ap_site_blocked);
    map2.put(112, StringResourceIds.str_event_details_ap_site_blocked);
    // Here 116 maps to the accepted text and 115 to the declined text, which is the only place the
    // two codes differ. Swapping these two lines would reverse the meaning shown for that shared
    // title.
    map2.put(116, StringResourceIds.str_event_details_web_filter_agreement_accepted);
    map2.put(115, StringResourceIds.str_event_details_web_filter_agreement_declined);
    map2.put(37, StringResourceIds.str_event_details_app_from_black_list_detected);
    map2.put(39, StringResourceIds.str_event_details_app_from_required_list_missing);
    map2.put(38, StringResourceIds.str_event_details_app_not_from_white_list_detected);
    map2.put(47, StringResourceIds.str_event_details_exception_thrown);
    map2.put(49, StringResourceIds.str_event_details_activation_error_occured);
    map2.put(55, 0);
    map2.put(56, 0);
    map2.put(58, StringResourceIds.str_event_details_connection_blocked);
    map2.put(59, 0);
    map2.put(60, StringResourceIds.str_event_details_mdm_applying_fail);
    map2.put(61, StringResourceIds.str_event_details_compliance_policy_violation);
    map2.put(62, StringResourceIds.str_event_details_compliance_punishment_success);
    map2.put(63, StringResourceIds.str_event_details_compliance_punishment_error_single_string);
    map2.put(80, StringResourceIds.str_event_details_license_subscription_state_changed);
    // Code 83 follows 80 directly here, because 81 is skipped in this table, unlike the title
    // block above.
    map2.put(83, 0);
    map2.put(84, StringResourceIds.str_event_details_audit_start);
    map2.put(85, StringResourceIds.str_event_details_audit_end);
    map2.put(86, StringResourceIds.str_event_details_permission_granted);
    // Code 87 uses the generic str_event_details_any_string resource rather than a resource of its
    // own, unlike its neighbours 86 and 88.
    map2.put(87, StringResourceIds.str_event_details_any_string);
    map2.put(88, StringResourceIds.str_event_details_upgrade_success);
    map2.put(89, StringResourceIds.str_event_details_upgrade_download_failure);
    map2.put(90, StringResourceIds.str_event_details_upgrade_install_failure);
    map2.put(91, 0);
    map2.put(92, 0);
    map2.put(93, 0);
    map2.put(94, StringResourceIds.str_event_details_accessibility_disabled);
    map2.put(102, StringResourceIds.str_event_details_analytics_off);
    map2.put(103, StringResourceIds.str_event_details_analytics_on);
    map2.put(110, StringResourceIds.str_event_details_protected_settings_unlocked);
    map2.put(111, StringResourceIds.str_event_details_license_blocked_after_ticket_refresh);
    map2.put(113, 0);
    map2.put(114, StringResourceIds.str_event_details_incorrect_download_link);
    // Codes 117 and 118 are put in the opposite order to the title block. Each code is put only
    // once in each table, so each code still gets its own details id whichever way they are
    // ordered.
    map2.put(117, StringResourceIds.str_event_details_device_admin_rights_missing);
    map2.put(118, StringResourceIds.str_event_details_device_admin_rights_granted);
    map2.put(119, StringResourceIds.str_event_details_auto_revoke_permissions_enabled);
    map2.put(120, StringResourceIds.str_event_details_auto_revoke_permissions_disabled);
    map2.put(121, StringResourceIds.str_event_details_mandatory_app_version_mismatch);
    map2.put(122, StringResourceIds.str_event_details_recommended_app_version_mismatch);
    map2.put(123, StringResourceIds.str_event_details_app_install_error);
    map2.put(124, StringResourceIds.str_event_details_recommended_app_missing);
    map2.put(125, StringResourceIds.str_event_details_uninstall_error);
    map2.put(126, StringResourceIds.str_event_details_substitution_fill_error);
    map2.put(127, StringResourceIds.str_event_details_ca_cert_validation_failed);
    map2.put(128, StringResourceIds.str_event_details_ca_cert_installation_failed);
    // Certificate install success 15 is stored with 0, while the two certificate failures just
    // above, 127 and 128, have details resources.
    map2.put(15, 0);
    map2.put(32, StringResourceIds.str_event_details_detected_encrypted);
    map2.put(16, StringResourceIds.str_event_details_detected_unencrypted);
    map2.put(33, StringResourceIds.str_event_details_afw_block_failed);
    map2.put(34, StringResourceIds.str_event_details_afw_blocked);
    map2.put(35, StringResourceIds.str_event_details_afw_unblocked);
    map2.put(17, StringResourceIds.str_event_details_malware_app_cannot_delete);
    // The high range starts here and matches the title block code for code. Every code from 16385
    // to 16415 is present in both tables.
    map2.put(16385, StringResourceIds.str_event_details_afw_work_profile_removed_by_product);
    map2.put(16386, StringResourceIds.str_event_details_wallpaper_set_successfully);
    map2.put(16387, StringResourceIds.str_event_details_wallpaper_download_failure);
    map2.put(16388, StringResourceIds.str_event_details_wallpaper_set_unsuccessfully);
    map2.put(16392, StringResourceIds.str_event_details_appconfig_app_missing);
    map2.put(16389, StringResourceIds.str_event_details_appconfig_differing_schema);
    map2.put(16390, StringResourceIds.str_event_details_appconfig_configured_success);
    map2.put(16391, StringResourceIds.str_event_details_appconfig_configured_erorr);
    map2.put(16403, StringResourceIds.str_event_details_appconfig_not_supported);
    map2.put(16394, StringResourceIds.str_event_details_app_data_wipe_succeeded);
    // Within the app data wipe and message codes, 16394 and 16393 carry nonzero ids. Codes 16395,
    // 16397, 16398, 16396, 16399, 16400, 16401 and 16402 are all stored with 0.
    map2.put(16395, 0);
    map2.put(16397, 0);
    map2.put(16398, 0);
    map2.put(16393, StringResourceIds.str_event_title_all_app_data_wipe_command_received);
    map2.put(16396, 0);
    map2.put(16399, 0);
    map2.put(16400, 0);
    map2.put(16401, 0);
    map2.put(16402, 0);
    map2.put(16404, StringResourceIds.str_event_details_malware_app_blocked);
    map2.put(16405, StringResourceIds.str_event_details_connectivity_restriction);
    map2.put(16406, StringResourceIds.str_event_details_file_download_success);
    map2.put(16407, StringResourceIds.str_event_details_file_download_error);
    map2.put(16409, StringResourceIds.str_event_details_file_delete_success);
    map2.put(16408, StringResourceIds.str_event_details_file_delete_error);
    // Of the kiosk codes, only 16410 has a details resource. Codes 16411 to 16415 are all stored
    // with 0.
    map2.put(16410, StringResourceIds.str_event_details_kiosk_unblocked);
    map2.put(16411, 0);
    map2.put(16412, 0);
    map2.put(16413, 0);
    map2.put(16414, 0);
    map2.put(16415, 0);
    // Published last, after all the puts. Once the static block ends, both final fields are set
    // and no code in this class changes them again.
    eventDetails = map2;
  }
}
