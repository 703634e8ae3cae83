/*
 * Holds a flat table of named int values as public static fields of one abstract class, so any
 * code in the program can read them as StringResourceIds.fieldName without creating an object. No
 * method computes or checks anything: each field gets a fixed literal when the class is first
 * initialized, and keeps it until some code assigns a new one. Fields are listed in ASCII order of
 * their names, and their values rise in that same order, from 2131951616 at the top to 2131953371
 * at the bottom. None of the fields is final, so together they are shared mutable state rather
 * than compile-time constants.
 */
package com.dorrarex.view;

/**
 * Declared abstract, so it cannot be created with new; it has no instance members, so an object
 * would add nothing. A subclass could still be declared, but it would inherit these statics rather
 * than copy them, so the subclass name and StringResourceIds name the same storage. The 1523
 * fields are plain public static int, neither final nor volatile. None is a constant expression,
 * so none can serve as a switch case label or an annotation value, and each read goes to the field
 * at run time. A write from one thread carries no happens-before edge to reads on other threads.
 */
public abstract class StringResourceIds {
    /**
     * Lowest value in the table, 2131951616. The next field jumps 28, to 2131951644, so the values
     * are not a dense index, and adding a line count to one field does not give another field's
     * value. The capital S sorts before every lowercase letter in ASCII, which is why this name
     * opens a list otherwise ordered by lowercase names.
     */
    public static int SOS_button_text = 2131951616;
    /**
     * Opens a run of values that step by exactly one: about_facebook_url at 2131951644 through
     * alert_dialog_cancel at 2131951670 is 27 fields spread over 26 steps. Within this run, each
     * field is one above the field before it. The five about_ fields sit at 2131951644 to
     * 2131951648 in the alphabetical order of their suffixes.
     */
    public static int about_facebook_url = 2131951644;
    public static int about_instagram_url = 2131951645;
    public static int about_twitter_url = 2131951646;
    public static int about_vk_url = 2131951647;
    public static int about_youtube_url = 2131951648;
    /**
     * The accessibility_ fields take seventeen consecutive values, 2131951649 to 2131951665. Their
     * numbered members follow digit order: accessibility_info_step_1 to _3 are 2131951652 to
     * 2131951654, and accessibility_use_case_1 to _4 are 2131951661 to 2131951664. That one-apart
     * spacing comes only from these literals; nothing in the class enforces it if a value is
     * changed.
     */
    public static int accessibility_cancel_button = 2131951649;
    public static int accessibility_description = 2131951650;
    public static int accessibility_help_url = 2131951651;
    public static int accessibility_info_step_1 = 2131951652;
    public static int accessibility_info_step_2 = 2131951653;
    public static int accessibility_info_step_3 = 2131951654;
    public static int accessibility_instruction = 2131951655;
    public static int accessibility_purposes = 2131951656;
    public static int accessibility_settings_hint = 2131951657;
    public static int accessibility_settings_need_re_enable_hint = 2131951658;
    public static int accessibility_turn_on_button = 2131951659;
    public static int accessibility_usage_motivation = 2131951660;
    public static int accessibility_use_case_1 = 2131951661;
    public static int accessibility_use_case_2 = 2131951662;
    public static int accessibility_use_case_3 = 2131951663;
    public static int accessibility_use_case_4 = 2131951664;
    public static int accessibility_wizard_title = 2131951665;
    /**
     * The three activate_device_admin_ fields take 2131951666 to 2131951668 in the order activate,
     * message, title, which is the alphabetical order of the suffixes, not any order of use.
     */
    public static int activate_device_admin_activate = 2131951666;
    public static int activate_device_admin_message = 2131951667;
    public static int activate_device_admin_title = 2131951668;
    public static int activation_error_wrong_time = 2131951669;
    /**
     * Last field of the first run, 2131951670. The value one above it, 2131951671, is held by no
     * field, so the next name starts at 2131951672.
     */
    public static int alert_dialog_cancel = 2131951670;
    /**
     * Opens the app_config_ run after the one-value gap: 2131951672 through app_name_short at
     * 2131951747 is 76 fields in 75 steps. In each app_config_ pair, the _description name sorts
     * before the _title name, so description is usually title minus one. For example,
     * activation_code_description is 2131951672 and activation_code_title is 2131951673.
     */
    public static int app_config_activation_code_description = 2131951672;
    public static int app_config_activation_code_title = 2131951673;
    /**
     * Same description-then-title pairing as the activation code pair: 2131951674 and 2131951675.
     * The long names change nothing, because only ASCII order of the names decides the position.
     */
    public static int app_config_administration_server_address_description = 2131951674;
    public static int app_config_administration_server_address_title = 2131951675;
    /**
     * A single field with no _title or _description twin, at 2131951676. It takes one slot in the
     * run and pushes every later app_config_ value up by one.
     */
    public static int app_config_agreement_eula_declined = 2131951676;
    public static int app_config_allow_google_analytics_description = 2131951677;
    public static int app_config_allow_google_analytics_title = 2131951678;
    public static int app_config_allow_update_in_roaming_description = 2131951679;
    public static int app_config_allow_update_in_roaming_title = 2131951680;
    /**
     * Here the description/title pairing breaks. app_config_device_name_description is 2131951681
     * but app_config_device_name_title is 2131951684, because the two app_config_device_name_tag_
     * fields sort between them and take 2131951682 and 2131951683. A lookup that assumed title
     * equals description plus one would land on app_config_device_name_tag_description for this
     * pair.
     */
    public static int app_config_device_name_description = 2131951681;
    public static int app_config_device_name_tag_description = 2131951682;
    public static int app_config_device_name_tag_title = 2131951683;
    public static int app_config_device_name_title = 2131951684;
    public static int app_config_disable_notifications_description = 2131951685;
    public static int app_config_disable_notifications_title = 2131951686;
    /**
     * The same split as device_name. app_config_enable_webfilter_description is 2131951687 and
     * app_config_enable_webfilter_title is 2131951690, three apart, because the
     * _enable_webfilter_lock_ pair sits between them at 2131951688 and 2131951689.
     */
    public static int app_config_enable_webfilter_description = 2131951687;
    public static int app_config_enable_webfilter_lock_description = 2131951688;
    public static int app_config_enable_webfilter_lock_title = 2131951689;
    public static int app_config_enable_webfilter_title = 2131951690;
    /**
     * The eula fields fill 2131951691 to 2131951696. Because _link_v1 sorts between _description
     * and _title, app_config_eula_acceptance_description at 2131951692 and
     * app_config_eula_acceptance_title at 2131951694 are two apart, not one.
     */
    public static int app_config_eula_acceptance = 2131951691;
    public static int app_config_eula_acceptance_description = 2131951692;
    public static int app_config_eula_acceptance_link_v1 = 2131951693;
    public static int app_config_eula_acceptance_title = 2131951694;
    public static int app_config_eulas_v2_acceptance_description = 2131951695;
    public static int app_config_eulas_v2_acceptance_title = 2131951696;
    /**
     * The email, group and mode pairs from here to 2131951702 follow the plain pattern, each
     * description one below its title: 2131951697/2131951698, 2131951699/2131951700 and
     * 2131951701/2131951702.
     */
    public static int app_config_ksc_email_description = 2131951697;
    public static int app_config_ksc_email_title = 2131951698;
    public static int app_config_ksc_group_description = 2131951699;
    public static int app_config_ksc_group_title = 2131951700;
    public static int app_config_ksn_mode_description = 2131951701;
    public static int app_config_ksn_mode_title = 2131951702;
    /**
     * Five protection pairs, action_on_threat_found, lock, mode, riskware and scan_executables,
     * fill 2131951703 to 2131951712. Each description is exactly one below its title, with no
     * extra names breaking a pair.
     */
    public static int app_config_protection_action_on_threat_found_description = 2131951703;
    public static int app_config_protection_action_on_threat_found_title = 2131951704;
    public static int app_config_protection_lock_description = 2131951705;
    public static int app_config_protection_lock_title = 2131951706;
    public static int app_config_protection_mode_description = 2131951707;
    public static int app_config_protection_mode_title = 2131951708;
    public static int app_config_protection_riskware_description = 2131951709;
    public static int app_config_protection_riskware_title = 2131951710;
    public static int app_config_protection_scan_executables_description = 2131951711;
    public static int app_config_protection_scan_executables_title = 2131951712;
    /**
     * The scan pairs mirror the protection pairs, with two more names (archives, schedule). For
     * example, protection_riskware_description is 2131951709 and scan_riskware_description is
     * 2131951721, twelve apart. The offset differs for other names because scan_archives_ adds a
     * pair that protection_ lacks.
     */
    public static int app_config_scan_action_on_threat_found_description = 2131951713;
    public static int app_config_scan_action_on_threat_found_title = 2131951714;
    public static int app_config_scan_archives_description = 2131951715;
    public static int app_config_scan_archives_title = 2131951716;
    public static int app_config_scan_executables_description = 2131951717;
    public static int app_config_scan_executables_title = 2131951718;
    public static int app_config_scan_lock_description = 2131951719;
    public static int app_config_scan_lock_title = 2131951720;
    public static int app_config_scan_riskware_description = 2131951721;
    public static int app_config_scan_riskware_title = 2131951722;
    /**
     * The scan_schedule_ block holds four description/title pairs (day, lock, time, type) at
     * 2131951723 to 2131951730, eight values one apart.
     */
    public static int app_config_scan_schedule_day_description = 2131951723;
    public static int app_config_scan_schedule_day_title = 2131951724;
    public static int app_config_scan_schedule_lock_description = 2131951725;
    public static int app_config_scan_schedule_lock_title = 2131951726;
    public static int app_config_scan_schedule_time_description = 2131951727;
    public static int app_config_scan_schedule_time_title = 2131951728;
    public static int app_config_scan_schedule_type_description = 2131951729;
    public static int app_config_scan_schedule_type_title = 2131951730;
    /**
     * The update_schedule_ block repeats the scan_schedule_ shape exactly eight values higher. For
     * example, scan_schedule_day_description is 2131951723 and update_schedule_day_description is
     * 2131951731; the same offset holds for lock (2131951725 to 2131951733), time and type. No
     * code here ties the two blocks, so changing one literal breaks the pattern silently.
     */
    public static int app_config_update_schedule_day_description = 2131951731;
    public static int app_config_update_schedule_day_title = 2131951732;
    public static int app_config_update_schedule_lock_description = 2131951733;
    public static int app_config_update_schedule_lock_title = 2131951734;
    public static int app_config_update_schedule_time_description = 2131951735;
    public static int app_config_update_schedule_time_title = 2131951736;
    public static int app_config_update_schedule_type_description = 2131951737;
    public static int app_config_update_schedule_type_title = 2131951738;
    public static int app_config_update_server_description = 2131951739;
    public static int app_config_update_server_title = 2131951740;
    /**
     * The three app_config_use_ksn_ fields take 2131951741 to 2131951743 in the order all,
     * disabled, service_only. That order is alphabetical, so their numeric order says nothing
     * about any ranking of the choices.
     */
    public static int app_config_use_ksn_all = 2131951741;
    public static int app_config_use_ksn_disabled = 2131951742;
    public static int app_config_use_ksn_service_only = 2131951743;
    /**
     * The four app_name fields take 2131951744 to 2131951747. The plain name sorts first because a
     * shorter name that is a prefix of a longer one comes first in ASCII order, and _2_lines comes
     * before _adaptive because digits sort before letters.
     */
    public static int app_name = 2131951744;
    public static int app_name_2_lines = 2131951745;
    public static int app_name_adaptive_new_line = 2131951746;
    public static int app_name_short = 2131951747;
    /**
     * A one-value gap follows app_name_short: 2131951748 has no field. Then
     * auto_start_check_button at 2131951749 opens a run up to block_application_uninstall at
     * 2131951791, 43 fields in 42 steps.
     */
    public static int auto_start_check_button = 2131951749;
    public static int auto_start_continue_button = 2131951750;
    public static int auto_start_howto_label = 2131951751;
    public static int auto_start_howto_label_check = 2131951752;
    /**
     * auto_start_howto_step1 to step3 take 2131951753 to 2131951755. Unlike the accessibility_
     * steps above, there is no underscore before the digit; the names must be spelled exactly as
     * declared, because Java matches field names literally.
     */
    public static int auto_start_howto_step1 = 2131951753;
    public static int auto_start_howto_step2 = 2131951754;
    public static int auto_start_howto_step3 = 2131951755;
    public static int auto_start_justification = 2131951756;
    public static int auto_start_justification_check = 2131951757;
    public static int auto_start_settings_hint = 2131951758;
    public static int auto_start_skip_button = 2131951759;
    /**
     * The av_ fields fill 2131951760 to 2131951781, 22 values in name order. The apply_to_all
     * label, the admin-rights message and the riskware title come first, then the sdcard
     * permission fields, then the threat fields.
     */
    public static int av_apply_to_all_threats_label = 2131951760;
    public static int av_remove_device_admin_rights_msg = 2131951761;
    public static int av_riskware_detected_title = 2131951762;
    public static int av_sdcard_permission_additional_toast = 2131951763;
    public static int av_sdcard_permission_continue_button = 2131951764;
    public static int av_sdcard_permission_howto_label = 2131951765;
    /**
     * av_sdcard_permission_howto_step1 to step3 are 2131951766 to 2131951768. Like the auto_start
     * steps, they are one apart because nothing else sorts between them.
     */
    public static int av_sdcard_permission_howto_step1 = 2131951766;
    public static int av_sdcard_permission_howto_step2 = 2131951767;
    public static int av_sdcard_permission_howto_step3 = 2131951768;
    public static int av_sdcard_permission_justification = 2131951769;
    public static int av_sdcard_permission_skip_button = 2131951770;
    /**
     * The adware and riskware legal notice pairs are nine apart: av_threat_adware_legal_notice is
     * 2131951771 and av_threat_riskware_legal_notice is 2131951780, and the same nine-step offset
     * holds between their _detected_by_kpsn forms at 2131951772 and 2131951781.
     */
    public static int av_threat_adware_legal_notice = 2131951771;
    public static int av_threat_adware_legal_notice_detected_by_kpsn = 2131951772;
    /**
     * av_threat_app_name_label at 2131951773 and its _in_afw form at 2131951774 are one apart,
     * because the longer name extends the shorter one and nothing sorts between them.
     */
    public static int av_threat_app_name_label = 2131951773;
    public static int av_threat_app_name_label_in_afw = 2131951774;
    public static int av_threat_button_delete = 2131951775;
    public static int av_threat_button_skip = 2131951776;
    public static int av_threat_detected_title = 2131951777;
    public static int av_threat_found_label = 2131951778;
    public static int av_threat_path_label = 2131951779;
    public static int av_threat_riskware_legal_notice = 2131951780;
    public static int av_threat_riskware_legal_notice_detected_by_kpsn = 2131951781;
    public static int back_to_kiosk_app_button = 2131951782;
    public static int bases_release_date = 2131951783;
    /**
     * The eight block_application_ fields take 2131951784 to 2131951791 and close the run begun at
     * auto_start_check_button. The next field is seven values higher.
     */
    public static int block_application_admin_comment = 2131951784;
    public static int block_application_close = 2131951785;
    public static int block_application_compliance_info = 2131951786;
    public static int block_application_description_with_category = 2131951787;
    public static int block_application_explanation = 2131951788;
    public static int block_application_subtitle = 2131951789;
    public static int block_application_title = 2131951790;
    public static int block_application_uninstall = 2131951791;
    /**
     * Three small jumps start here: bytes_string is 2131951798, seven above 2131951791, and
     * camera_blocked_description is 2131951806, eight higher again. kb_string at 2131952224 and
     * mb_string at 2131952288 sit far from bytes_string, so no arithmetic links the size-unit
     * fields.
     */
    public static int bytes_string = 2131951798;
    public static int camera_blocked_description = 2131951806;
    public static int camera_blocked_learn_more = 2131951807;
    /**
     * cancel_update_button at 2131951808 is the last value before a jump of 53, to 2131951861.
     */
    public static int cancel_update_button = 2131951808;
    /**
     * Opens the compliance_ run at 2131951861, which continues one per line to copied_to_clipboard
     * at 2131951926, 66 fields in 65 steps.
     */
    public static int compliance_device_block_page_info = 2131951861;
    /**
     * The eighteen compliance_issue_ fields fill 2131951862 to 2131951879. The three
     * password_not_ok variants sit at 2131951871 to 2131951873 in the order high, medium, pre_q,
     * which is ASCII order of the suffix.
     */
    public static int compliance_issue_antivirus_bases_not_updated_title = 2131951862;
    public static int compliance_issue_antivirus_disabled_title = 2131951863;
    public static int compliance_issue_app_control_installed_apps_from_forbidden_categories_title = 2131951864;
    public static int compliance_issue_app_control_installed_forbidden_apps_title = 2131951865;
    public static int compliance_issue_app_control_mandatory_apps_not_installed_title = 2131951866;
    public static int compliance_issue_app_version_outdated_title = 2131951867;
    public static int compliance_issue_corporate_not_regular_sync_title = 2131951868;
    public static int compliance_issue_corporate_os_not_updated_title = 2131951869;
    public static int compliance_issue_corporate_os_rooted_title = 2131951870;
    public static int compliance_issue_corporate_password_not_ok_high_complexity_required_title = 2131951871;
    public static int compliance_issue_corporate_password_not_ok_medium_complexity_required_title = 2131951872;
    public static int compliance_issue_corporate_password_not_ok_pre_q_title = 2131951873;
    /**
     * The geofence pair takes 2131951874 and 2131951875, and the location_permissions_missing pair
     * 2131951876 and 2131951877. Here instruction sorts before title, so instruction is title
     * minus one.
     */
    public static int compliance_issue_geofence_breach_user_inside_title = 2131951874;
    public static int compliance_issue_geofence_breach_user_outside_title = 2131951875;
    public static int compliance_issue_location_permissions_missing_instruction = 2131951876;
    public static int compliance_issue_location_permissions_missing_title = 2131951877;
    public static int compliance_issue_sim_card_compliance_violated_additional_simcards = 2131951878;
    public static int compliance_issue_sim_card_compliance_violated_sim_card_removed = 2131951879;
    /**
     * Each compliance_punishment_ base name is followed by its _applied twin one higher. For
     * example, corporate_wipe is 2131951880 and corporate_wipe_applied is 2131951881. Eleven such
     * pairs fill 2131951880 to 2131951901.
     */
    public static int compliance_punishment_corporate_wipe = 2131951880;
    public static int compliance_punishment_corporate_wipe_applied = 2131951881;
    public static int compliance_punishment_forbid_apps_launch = 2131951882;
    public static int compliance_punishment_forbid_apps_launch_applied = 2131951883;
    public static int compliance_punishment_full_wipe = 2131951884;
    public static int compliance_punishment_full_wipe_applied = 2131951885;
    public static int compliance_punishment_lock_device = 2131951886;
    public static int compliance_punishment_lock_device_applied = 2131951887;
    public static int compliance_punishment_lock_work_profile = 2131951888;
    public static int compliance_punishment_lock_work_profile_applied = 2131951889;
    public static int compliance_punishment_prohibit_airplane_mode = 2131951890;
    public static int compliance_punishment_prohibit_airplane_mode_applied = 2131951891;
    public static int compliance_punishment_prohibit_bluetooth = 2131951892;
    public static int compliance_punishment_prohibit_bluetooth_applied = 2131951893;
    public static int compliance_punishment_prohibit_camera = 2131951894;
    public static int compliance_punishment_prohibit_camera_applied = 2131951895;
    public static int compliance_punishment_prohibit_safe_boot = 2131951896;
    public static int compliance_punishment_prohibit_safe_boot_applied = 2131951897;
    public static int compliance_punishment_prohibit_usb_debug = 2131951898;
    public static int compliance_punishment_prohibit_usb_debug_applied = 2131951899;
    public static int compliance_punishment_prohibit_wifi = 2131951900;
    public static int compliance_punishment_prohibit_wifi_applied = 2131951901;
    /**
     * The seventeen compliance_punishment_report_ fields fill 2131951902 to 2131951918. They sort
     * between prohibit_wifi_applied and reset_all_apps_data because "rep" comes before "res". This
     * is why the base/applied pairs pause at 2131951901 and resume at 2131951919.
     */
    public static int compliance_punishment_report_clean_device = 2131951902;
    public static int compliance_punishment_report_forbid_apps_launch = 2131951903;
    public static int compliance_punishment_report_lock_device = 2131951904;
    public static int compliance_punishment_report_lock_work_profile = 2131951905;
    public static int compliance_punishment_report_prohibit_airplane_mode = 2131951906;
    public static int compliance_punishment_report_prohibit_bluetooth = 2131951907;
    public static int compliance_punishment_report_prohibit_camera = 2131951908;
    public static int compliance_punishment_report_prohibit_safe_boot = 2131951909;
    public static int compliance_punishment_report_prohibit_usb_debug = 2131951910;
    public static int compliance_punishment_report_prohibit_wifi = 2131951911;
    public static int compliance_punishment_report_reset_all_apps_data = 2131951912;
    /**
     * The three reset_apps_data_error_ report fields take 2131951913 to 2131951915 in the suffix
     * order android_version, no_permission, package_names, all inside the report block.
     */
    public static int compliance_punishment_report_reset_apps_data_error_android_version = 2131951913;
    public static int compliance_punishment_report_reset_apps_data_error_no_permission = 2131951914;
    public static int compliance_punishment_report_reset_apps_data_error_package_names = 2131951915;
    public static int compliance_punishment_report_reset_certain_app_data = 2131951916;
    public static int compliance_punishment_report_restrict_access_to_corporate_mail = 2131951917;
    public static int compliance_punishment_report_wipe_device = 2131951918;
    /**
     * The last three base/applied pairs (reset_all_apps_data, reset_certain_app_data,
     * restrict_access_to_corporate_mail) take 2131951919 to 2131951924, so base is even and
     * _applied is odd here. That parity rests only on the literals.
     */
    public static int compliance_punishment_reset_all_apps_data = 2131951919;
    public static int compliance_punishment_reset_all_apps_data_applied = 2131951920;
    public static int compliance_punishment_reset_certain_app_data = 2131951921;
    public static int compliance_punishment_reset_certain_app_data_applied = 2131951922;
    public static int compliance_punishment_restrict_access_to_corporate_mail = 2131951923;
    public static int compliance_punishment_restrict_access_to_corporate_mail_applied = 2131951924;
    public static int connect_button = 2131951925;
    public static int copied_to_clipboard = 2131951926;
    /**
     * After copied_to_clipboard at 2131951926, values 2131951927 and 2131951928 have no field.
     * delete_all_apps opens a run at 2131951929 that runs one per line to
     * enter_license_success_title at 2131951963, 35 fields.
     */
    public static int delete_all_apps = 2131951929;
    public static int device_memory_folder_name = 2131951930;
    /**
     * The twenty-nine device_state_ fields fill 2131951931 to 2131951959. The three rooted fields
     * take 2131951947 to 2131951949 in the order bare, _description, _short.
     */
    public static int device_state_bases_release_date = 2131951931;
    public static int device_state_blocked_license = 2131951932;
    public static int device_state_connected_to_server = 2131951933;
    public static int device_state_databases_out_of_date = 2131951934;
    public static int device_state_databases_up_to_date = 2131951935;
    public static int device_state_file_folder_scan = 2131951936;
    public static int device_state_full_scan = 2131951937;
    public static int device_state_header = 2131951938;
    public static int device_state_last_scan_was = 2131951939;
    /**
     * This field sits at 2131951940, between device_state_last_scan_was at 2131951939 and
     * device_state_license_type at 2131951941, because "days" sorts before "type".
     */
    public static int device_state_license_days_left_less_than_1_day = 2131951940;
    public static int device_state_license_type = 2131951941;
    public static int device_state_no_license = 2131951942;
    public static int device_state_not_connected_to_server = 2131951943;
    public static int device_state_not_under_policy = 2131951944;
    public static int device_state_product_activated = 2131951945;
    public static int device_state_quick_scan = 2131951946;
    public static int device_state_rooted = 2131951947;
    public static int device_state_rooted_description = 2131951948;
    public static int device_state_rooted_short = 2131951949;
    public static int device_state_scan_was_not_run = 2131951950;
    public static int device_state_scanned_objects = 2131951951;
    public static int device_state_trial_license = 2131951952;
    public static int device_state_under_policy = 2131951953;
    public static int device_state_waiting_for_connection = 2131951954;
    /**
     * The five device_state_web_filter fields take 2131951955 to 2131951959. The bare name comes
     * first because it is a prefix of the others, followed by disabled, enabled and the two
     * not_active forms.
     */
    public static int device_state_web_filter = 2131951955;
    public static int device_state_web_filter_disabled = 2131951956;
    public static int device_state_web_filter_enabled = 2131951957;
    public static int device_state_web_filter_not_active_accessibility = 2131951958;
    public static int device_state_web_filter_not_active_ksn = 2131951959;
    public static int do_not_connect_button = 2131951960;
    public static int enter_license_success_button_close = 2131951961;
    public static int enter_license_success_button_go_to_license_info = 2131951962;
    public static int enter_license_success_title = 2131951963;
    /**
     * A two-value gap follows enter_license_success_title. exit_kiosk_back_button is 2131951966,
     * and the five exit_kiosk_ fields run to 2131951970. The incorrect_code_entered and
     * _next_try_in pair at 2131951967 and 2131951968 has the same shape as
     * incorrect_pincode_entered at 2131952008 and 2131952009, forty-one values higher.
     */
    public static int exit_kiosk_back_button = 2131951966;
    public static int exit_kiosk_incorrect_code_entered = 2131951967;
    public static int exit_kiosk_incorrect_code_entered_next_try_in = 2131951968;
    public static int exit_kiosk_instruction = 2131951969;
    public static int exit_kiosk_unlock_button = 2131951970;
    /**
     * Three short jumps follow: external_memory_folder_name is 2131951972, two above
     * exit_kiosk_unlock_button, file_details_string is 2131951976, and
     * firewall_blocked_page_message is 2131951978.
     */
    public static int external_memory_folder_name = 2131951972;
    public static int file_details_string = 2131951976;
    public static int firewall_blocked_page_message = 2131951978;
    /**
     * Opens a run from 2131951979 to full_scan_result at 2131951992, 14 fields one apart.
     */
    public static int first_update_was_not_run = 2131951979;
    public static int folder_details_string = 2131951980;
    public static int folder_rescan_failed_object_not_found = 2131951981;
    /**
     * Each of the three scan kinds has button, progress and result one apart: folder at 2131951982
     * to 2131951984, full at 2131951990 to 2131951992, and quick at 2131952409 to 2131952411. The
     * distances between these trios are 8 and 419, so no single offset turns one kind's trio into
     * another's.
     */
    public static int folder_scan_button = 2131951982;
    public static int folder_scan_progress = 2131951983;
    public static int folder_scan_result = 2131951984;
    public static int forbidden_category = 2131951985;
    public static int found_threats = 2131951986;
    public static int fragment_forbidden_apps_title = 2131951987;
    public static int fragment_recommended_apps_title = 2131951988;
    public static int fragment_required_apps_title = 2131951989;
    public static int full_scan_button = 2131951990;
    public static int full_scan_progress = 2131951991;
    public static int full_scan_result = 2131951992;
    /**
     * After a jump of 16 from full_scan_result, this opens the longest run before the final
     * stretch. Values go one per line from 2131952008 to issues_unignore_all at 2131952222, which
     * is 215 fields in 214 steps.
     */
    public static int incorrect_pincode_entered = 2131952008;
    public static int incorrect_pincode_entered_next_try_in = 2131952009;
    /**
     * internal_memory_folder_name is 2131952010, while device_memory_folder_name is 2131951930 and
     * external_memory_folder_name is 2131951972. The three folder-name fields are scattered by
     * name order, not grouped.
     */
    public static int internal_memory_folder_name = 2131952010;
    public static int issue_accessibility_disabled_description = 2131952011;
    public static int issue_admin_comment = 2131952012;
    /**
     * The antivirus databases_obsolete trio takes 2131952013 to 2131952015: the description, then
     * the title_error and title_warning forms, with error before warning in ASCII order.
     */
    public static int issue_antivirus_databases_obsolete_description = 2131952013;
    public static int issue_antivirus_databases_obsolete_title_error = 2131952014;
    public static int issue_antivirus_databases_obsolete_title_warning = 2131952015;
    public static int issue_antivirus_disabled_description = 2131952016;
    public static int issue_antivirus_disabled_title = 2131952017;
    public static int issue_antivirus_last_scan_description = 2131952018;
    public static int issue_antivirus_last_scan_title = 2131952019;
    public static int issue_antivirus_new_apps_to_scan_description = 2131952020;
    /**
     * Thirty issue_app_category_ fields fill 2131952021 to 2131952050 in name order, from browsers
     * to weather. A category's value says nothing about any ranking, and other is only in its
     * alphabetical spot at 2131952041.
     */
    public static int issue_app_category_browsers = 2131952021;
    public static int issue_app_category_business = 2131952022;
    public static int issue_app_category_communication = 2131952023;
    public static int issue_app_category_developer_tools = 2131952024;
    public static int issue_app_category_download_managers = 2131952025;
    public static int issue_app_category_education = 2131952026;
    public static int issue_app_category_email = 2131952027;
    public static int issue_app_category_entertainment = 2131952028;
    public static int issue_app_category_games = 2131952029;
    public static int issue_app_category_golden_image = 2131952030;
    public static int issue_app_category_graphic_design = 2131952031;
    public static int issue_app_category_home_family_lifestyle_health = 2131952032;
    public static int issue_app_category_internet = 2131952033;
    public static int issue_app_category_internet_storage = 2131952034;
    public static int issue_app_category_maps = 2131952035;
    public static int issue_app_category_medical = 2131952036;
    public static int issue_app_category_multimedia = 2131952037;
    public static int issue_app_category_networking = 2131952038;
    public static int issue_app_category_networking_infrastructure = 2131952039;
    public static int issue_app_category_news_magazines = 2131952040;
    public static int issue_app_category_other = 2131952041;
    public static int issue_app_category_reference = 2131952042;
    public static int issue_app_category_security = 2131952043;
    public static int issue_app_category_shopping = 2131952044;
    public static int issue_app_category_social_networks = 2131952045;
    public static int issue_app_category_startup_utilities = 2131952046;
    public static int issue_app_category_system_utilities = 2131952047;
    public static int issue_app_category_tools = 2131952048;
    public static int issue_app_category_transportation = 2131952049;
    public static int issue_app_category_weather = 2131952050;
    public static int issue_background_activity_disabled_description = 2131952051;
    public static int issue_background_activity_disabled_title = 2131952052;
    public static int issue_button_activate = 2131952053;
    public static int issue_button_hide = 2131952054;
    /**
     * The commercial_license_expired pair takes 2131952055 and 2131952056. The description is one
     * below the title, the same pattern as most issue_ pairs in this run.
     */
    public static int issue_commercial_license_expired_description = 2131952055;
    public static int issue_commercial_license_expired_title = 2131952056;
    public static int issue_compliance_hours_left_abbreviation = 2131952057;
    public static int issue_connectivity_restriction_description = 2131952058;
    public static int issue_connectivity_restriction_title = 2131952059;
    public static int issue_connectivity_restriction_title_solve_btn = 2131952060;
    public static int issue_creation_time_now = 2131952061;
    public static int issue_device_admin_inactive_description = 2131952062;
    public static int issue_device_admin_inactive_title = 2131952063;
    public static int issue_device_admin_missing_lockscreen_policy_description = 2131952064;
    public static int issue_device_admin_missing_lockscreen_policy_title = 2131952065;
    public static int issue_forbidden_application_description_with_category = 2131952066;
    public static int issue_forbidden_application_description_without_category = 2131952067;
    public static int issue_forbidden_application_title = 2131952068;
    /**
     * The thirteen issue_functional_area_ fields take 2131952069 to 2131952081 in name order, from
     * agreements to web_filter.
     */
    public static int issue_functional_area_agreements = 2131952069;
    public static int issue_functional_area_antitheft = 2131952070;
    public static int issue_functional_area_antivirus = 2131952071;
    public static int issue_functional_area_app_control = 2131952072;
    public static int issue_functional_area_app_update = 2131952073;
    public static int issue_functional_area_bases_update = 2131952074;
    public static int issue_functional_area_compliance = 2131952075;
    public static int issue_functional_area_device_security = 2131952076;
    public static int issue_functional_area_kiosk = 2131952077;
    public static int issue_functional_area_license = 2131952078;
    public static int issue_functional_area_password_protection = 2131952079;
    public static int issue_functional_area_sync = 2131952080;
    public static int issue_functional_area_web_filter = 2131952081;
    public static int issue_gms_accuracy_location_disabled_description = 2131952082;
    public static int issue_gms_accuracy_location_disabled_title = 2131952083;
    public static int issue_gps_inactive_description = 2131952084;
    public static int issue_gps_inactive_title = 2131952085;
    public static int issue_kiosk_mode_required_description = 2131952086;
    public static int issue_kiosk_mode_required_solve_btn = 2131952087;
    public static int issue_kiosk_mode_required_title = 2131952088;
    public static int issue_license_blocked_description = 2131952089;
    public static int issue_license_blocked_title = 2131952090;
    public static int issue_license_info_expired_description = 2131952091;
    public static int issue_license_info_expired_title = 2131952092;
    public static int issue_license_problem_and_no_internet_can_enter_license_on_ui_common_description = 2131952093;
    public static int issue_license_unavailable_description = 2131952094;
    public static int issue_license_unavailable_title = 2131952095;
    /**
     * The eleven issue_lock_screen_password_ fields fill 2131952096 to 2131952106. Four _toast_
     * fields sit at 2131952098 to 2131952101, between change_required_title and
     * does_not_meet_requirements_description.
     */
    public static int issue_lock_screen_password_change_required_description = 2131952096;
    public static int issue_lock_screen_password_change_required_title = 2131952097;
    public static int issue_lock_screen_password_change_required_toast_directly = 2131952098;
    public static int issue_lock_screen_password_change_required_toast_directly_no_password = 2131952099;
    public static int issue_lock_screen_password_change_required_toast_indirectly = 2131952100;
    public static int issue_lock_screen_password_change_required_toast_indirectly_no_password = 2131952101;
    public static int issue_lock_screen_password_does_not_meet_requirements_description = 2131952102;
    public static int issue_lock_screen_password_expired_title = 2131952103;
    /**
     * expired_title at 2131952103 comes before expires_title at 2131952104 because "d" sorts
     * before "s". Swapping the two literals would not be caught anywhere in this class.
     */
    public static int issue_lock_screen_password_expires_title = 2131952104;
    public static int issue_lock_screen_password_high_complexity_required_description = 2131952105;
    public static int issue_lock_screen_password_medium_complexity_required_description = 2131952106;
    public static int issue_mandatory_application_wrong_version_description = 2131952107;
    public static int issue_mandatory_application_wrong_version_title = 2131952108;
    public static int issue_missing_apps_for_kiosk_description = 2131952109;
    public static int issue_missing_apps_for_kiosk_title = 2131952110;
    public static int issue_missing_bluetooth_permission_description = 2131952111;
    public static int issue_missing_bluetooth_permission_title = 2131952112;
    public static int issue_missing_critical_permissions_description = 2131952113;
    public static int issue_missing_critical_permissions_title = 2131952114;
    public static int issue_missing_mandatory_application_description = 2131952115;
    public static int issue_missing_mandatory_application_title = 2131952116;
    public static int issue_missing_notifications_permission_description = 2131952117;
    public static int issue_missing_notifications_permission_title = 2131952118;
    public static int issue_missing_recommended_application_description = 2131952119;
    public static int issue_missing_recommended_application_title = 2131952120;
    public static int issue_name_run_background_tasks = 2131952121;
    public static int issue_password_reset_confirmation_description = 2131952122;
    public static int issue_password_reset_confirmation_resolve = 2131952123;
    public static int issue_password_reset_confirmation_title = 2131952124;
    public static int issue_proxy_auth_required_description = 2131952125;
    public static int issue_proxy_auth_required_title = 2131952126;
    public static int issue_recommended_application_version_mismatch_description = 2131952127;
    public static int issue_recommended_application_version_mismatch_title = 2131952128;
    public static int issue_root_certificate_installation_pending_description = 2131952129;
    public static int issue_root_certificate_installation_pending_title = 2131952130;
    public static int issue_security_center_inaccessible_or_incorrect_settings_description = 2131952131;
    public static int issue_security_center_inaccessible_or_incorrect_settings_title = 2131952132;
    public static int issue_security_center_inaccessible_or_incorrect_settings_via_hds_description = 2131952133;
    public static int issue_security_center_inaccessible_or_incorrect_settings_via_hds_title = 2131952134;
    public static int issue_security_center_settings_empty_description = 2131952135;
    public static int issue_security_center_settings_empty_title = 2131952136;
    /**
     * Seven issue_skipped_threat_ fields take 2131952137 to 2131952143 in name order:
     * can_not_get_write_access, the two delete_fail forms, no_write_access, then the three
     * quarantine_fail forms.
     */
    public static int issue_skipped_threat_can_not_get_write_access_to_storage = 2131952137;
    public static int issue_skipped_threat_delete_fail_cant_delete = 2131952138;
    public static int issue_skipped_threat_delete_fail_no_file = 2131952139;
    public static int issue_skipped_threat_no_write_access_to_storage = 2131952140;
    public static int issue_skipped_threat_quarantine_fail_cant_delete = 2131952141;
    public static int issue_skipped_threat_quarantine_fail_no_file = 2131952142;
    public static int issue_skipped_threat_quarantine_fail_no_space = 2131952143;
    /**
     * Eighteen issue_solve_button_ fields fill 2131952144 to 2131952161. uninstall and
     * uninstall_all are adjacent at 2131952158 and 2131952159 because the shorter name is a prefix
     * of the longer.
     */
    public static int issue_solve_button_activate_work_profile = 2131952144;
    public static int issue_solve_button_allow = 2131952145;
    public static int issue_solve_button_change = 2131952146;
    public static int issue_solve_button_check = 2131952147;
    public static int issue_solve_button_check_location = 2131952148;
    public static int issue_solve_button_connect = 2131952149;
    public static int issue_solve_button_enable = 2131952150;
    public static int issue_solve_button_install = 2131952151;
    public static int issue_solve_button_look = 2131952152;
    public static int issue_solve_button_more = 2131952153;
    public static int issue_solve_button_quarantine = 2131952154;
    public static int issue_solve_button_scan = 2131952155;
    public static int issue_solve_button_synchronize = 2131952156;
    public static int issue_solve_button_tune = 2131952157;
    public static int issue_solve_button_uninstall = 2131952158;
    public static int issue_solve_button_uninstall_all = 2131952159;
    public static int issue_solve_button_upgrade = 2131952160;
    public static int issue_solve_button_view_install_instruction = 2131952161;
    public static int issue_sync_period_exceeded_description = 2131952162;
    public static int issue_sync_period_exceeded_title = 2131952163;
    public static int issue_too_many_security_center_connection_fails_description = 2131952164;
    public static int issue_too_many_security_center_connection_fails_title = 2131952165;
    public static int issue_trial_license_expire_in_less_than_1_day_title = 2131952166;
    public static int issue_trial_license_expire_soon_description = 2131952167;
    public static int issue_trial_license_expired_description = 2131952168;
    public static int issue_trial_license_expired_title = 2131952169;
    public static int issue_upgrade_available_description = 2131952170;
    public static int issue_upgrade_available_title = 2131952171;
    public static int issue_vpn_certificate_installation_pending_description = 2131952172;
    public static int issue_vpn_certificate_installation_pending_title = 2131952173;
    public static int issue_web_filter_inactive_description = 2131952174;
    public static int issue_web_filter_inactive_title = 2131952175;
    public static int issue_web_protection_not_available_title = 2131952176;
    public static int issue_webclips_description = 2131952177;
    public static int issue_webclips_solve_button = 2131952178;
    public static int issue_webclips_title = 2131952179;
    /**
     * The work-profile lock-screen block mirrors the one above, but not at one fixed offset.
     * does_not_meet, expired, expires, high and medium are each 80 higher (for example, 2131952103
     * to 2131952183), yet change_required_description and title are 84 higher (2131952096 to
     * 2131952180). The upper block's four _toast_ fields have no twins here.
     */
    public static int issue_work_profile_lock_screen_password_change_required_description = 2131952180;
    public static int issue_work_profile_lock_screen_password_change_required_title = 2131952181;
    public static int issue_work_profile_lock_screen_password_does_not_meet_requirements_description = 2131952182;
    public static int issue_work_profile_lock_screen_password_expired_title = 2131952183;
    public static int issue_work_profile_lock_screen_password_expires_title = 2131952184;
    public static int issue_work_profile_lock_screen_password_high_complexity_required_description = 2131952185;
    public static int issue_work_profile_lock_screen_password_medium_complexity_required_description = 2131952186;
    /**
     * The reset_token_not_activated pair takes 2131952187 and 2131952188, and it closes the issue_
     * names. The issues_ names begin at 2131952189, because "_" sorts before "s".
     */
    public static int issue_work_profile_reset_token_not_activated_description = 2131952187;
    public static int issue_work_profile_reset_token_not_activated_title = 2131952188;
    /**
     * The thirty-four issues_ fields fill 2131952189 to 2131952222, which ends the 215-field run.
     */
    public static int issues_admin_comment = 2131952189;
    public static int issues_auto_revoke_permissions_description = 2131952190;
    public static int issues_auto_revoke_permissions_solve_button = 2131952191;
    public static int issues_auto_revoke_permissions_title = 2131952192;
    public static int issues_changed_after_sync = 2131952193;
    /**
     * Six issues_group_ description/title pairs take 2131952194 to 2131952205. Each description is
     * one below its title, and the pairs run from forbidden categories through recommended wrong
     * version.
     */
    public static int issues_group_installed_apps_from_forbidden_categories_description = 2131952194;
    public static int issues_group_installed_apps_from_forbidden_categories_title = 2131952195;
    public static int issues_group_installed_forbidden_apps_description = 2131952196;
    public static int issues_group_installed_forbidden_apps_title = 2131952197;
    public static int issues_group_mandatory_apps_not_installed_description = 2131952198;
    public static int issues_group_mandatory_apps_not_installed_title = 2131952199;
    public static int issues_group_mandatory_apps_wrong_version_description = 2131952200;
    public static int issues_group_mandatory_apps_wrong_version_title = 2131952201;
    public static int issues_group_recommended_apps_not_installed_description = 2131952202;
    public static int issues_group_recommended_apps_not_installed_title = 2131952203;
    public static int issues_group_recommended_apps_wrong_version_description = 2131952204;
    public static int issues_group_recommended_apps_wrong_version_title = 2131952205;
    public static int issues_group_solve_button_title = 2131952206;
    public static int issues_ignore_not_disturb_description = 2131952207;
    public static int issues_ignore_not_disturb_title = 2131952208;
    public static int issues_ignore_powersaving_description = 2131952209;
    public static int issues_ignore_powersaving_title = 2131952210;
    public static int issues_location_instruction_button_title = 2131952211;
    public static int issues_location_permission_missing_description = 2131952212;
    public static int issues_location_permission_missing_title = 2131952213;
    /**
     * The two android_11 manage-all-files fields take 2131952214 and 2131952215. The _work_profile
     * form is one above because it extends the shorter name.
     */
    public static int issues_name_permission_allow_to_manage_all_files_android_11 = 2131952214;
    public static int issues_name_permission_allow_to_manage_all_files_android_11_work_profile = 2131952215;
    public static int issues_new_agreement_description = 2131952216;
    public static int issues_new_agreement_read_button = 2131952217;
    public static int issues_new_agreement_title = 2131952218;
    public static int issues_no_problems = 2131952219;
    public static int issues_precise_location_description = 2131952220;
    public static int issues_precise_location_title = 2131952221;
    public static int issues_unignore_all = 2131952222;
    /**
     * Value 2131952223 has no field, so kb_string opens a new run at 2131952224. It continues to
     * lock_screen_back_button_text at 2131952248, 25 fields.
     */
    public static int kb_string = 2131952224;
    public static int keyguard_info = 2131952225;
    public static int keyguard_info_for_protected_settings = 2131952226;
    public static int kiosk_app_is_updating = 2131952227;
    public static int kiosk_app_update_failed = 2131952228;
    public static int kiosk_launcher_title = 2131952229;
    public static int kis_close = 2131952230;
    public static int kis_dialogs_safe_browser_not_available_body = 2131952231;
    public static int kis_dialogs_safe_browser_not_available_ok_button = 2131952232;
    public static int kis_dialogs_safe_browser_not_available_title = 2131952233;
    /**
     * The five kis_menu_ fields take 2131952234 to 2131952238, and the four kts_str_about_ fields
     * after them take 2131952239 to 2131952242.
     */
    public static int kis_menu_help = 2131952234;
    public static int kis_menu_scan = 2131952235;
    public static int kis_menu_settings = 2131952236;
    public static int kis_menu_title = 2131952237;
    public static int kis_menu_update = 2131952238;
    public static int kts_str_about_app_description = 2131952239;
    public static int kts_str_about_trademark_notification_body = 2131952240;
    public static int kts_str_about_trademark_notification_body_appconfig = 2131952241;
    public static int kts_str_about_trademark_notification_title = 2131952242;
    public static int last_device_check = 2131952243;
    public static int last_scan_was = 2131952244;
    public static int last_update_label = 2131952245;
    public static int last_update_was = 2131952246;
    public static int loading_in_progress = 2131952247;
    public static int lock_screen_back_button_text = 2131952248;
    /**
     * Three isolated values follow: malware_or_phishing_site_blocked at 2131952265 (17 above the
     * last), mb_string at 2131952288 (23 more) and navigation_home at 2131952351 (63 more). They
     * are the widest gaps after the first.
     */
    public static int malware_or_phishing_site_blocked = 2131952265;
    public static int mb_string = 2131952288;
    /**
     * Opens a run from 2131952351 to now_scan_label at 2131952372, 22 fields.
     */
    public static int navigation_home = 2131952351;
    public static int navigation_settings = 2131952352;
    public static int next_synchronization_at = 2131952353;
    public static int no_files = 2131952354;
    /**
     * Eight notification_channel_ pairs fill 2131952355 to 2131952370. In each pair, _description
     * is one below _name, because "d" sorts before "n". For example, admin_message_description is
     * 2131952355 and admin_message_name is 2131952356.
     */
    public static int notification_channel_admin_message_description = 2131952355;
    public static int notification_channel_admin_message_name = 2131952356;
    public static int notification_channel_antivirus_description = 2131952357;
    public static int notification_channel_antivirus_name = 2131952358;
    public static int notification_channel_app_maintaince_description = 2131952359;
    public static int notification_channel_app_maintaince_name = 2131952360;
    public static int notification_channel_compliance_control_description = 2131952361;
    public static int notification_channel_compliance_control_name = 2131952362;
    public static int notification_channel_control_description = 2131952363;
    public static int notification_channel_control_name = 2131952364;
    public static int notification_channel_foreground_description = 2131952365;
    public static int notification_channel_foreground_name = 2131952366;
    public static int notification_channel_missing_permission_description = 2131952367;
    public static int notification_channel_missing_permission_name = 2131952368;
    public static int notification_channel_scan_description = 2131952369;
    public static int notification_channel_scan_name = 2131952370;
    public static int notifications = 2131952371;
    public static int now_scan_label = 2131952372;
    /**
     * A jump of 7 follows now_scan_label. The permission_ run then goes from 2131952379 to
     * processed_threats at 2131952398, 20 fields.
     */
    public static int permission_allow = 2131952379;
    public static int permission_cancel = 2131952380;
    public static int permission_go_to_settings_description = 2131952381;
    /**
     * Three trios share the shape plain, _with_names_many, _with_names_one one apart:
     * permission_go_to_settings_description (2131952381 to 2131952383), permission_info_step_2
     * (2131952385 to 2131952387) and permissions_settings_hint (2131952390 to 2131952392). The
     * many form always sits below the one form here, because "m" sorts before "o".
     */
    public static int permission_go_to_settings_description_with_names_many = 2131952382;
    public static int permission_go_to_settings_description_with_names_one = 2131952383;
    public static int permission_info_step_1 = 2131952384;
    public static int permission_info_step_2 = 2131952385;
    public static int permission_info_step_2_with_names_many = 2131952386;
    public static int permission_info_step_2_with_names_one = 2131952387;
    public static int permission_info_step_3 = 2131952388;
    public static int permission_skip = 2131952389;
    public static int permissions_settings_hint = 2131952390;
    public static int permissions_settings_hint_with_names_many = 2131952391;
    public static int permissions_settings_hint_with_names_one = 2131952392;
    public static int precise_permission_go_to_settings_description = 2131952393;
    public static int precise_permission_info_step_1 = 2131952394;
    public static int precise_permission_info_step_2 = 2131952395;
    public static int privacy_policy_url = 2131952396;
    public static int problem_with_link_to_app = 2131952397;
    public static int processed_threats = 2131952398;
    /**
     * Value 2131952399 has no field. proxy_auth_cancel opens a run at 2131952400 that reaches
     * scanned_objects at 2131952422, 23 fields.
     */
    public static int proxy_auth_cancel = 2131952400;
    public static int proxy_auth_ok = 2131952401;
    public static int proxy_auth_password = 2131952402;
    public static int proxy_auth_title = 2131952403;
    public static int proxy_auth_username = 2131952404;
    public static int quarantine_failed_to_destroy_object = 2131952405;
    public static int quarantine_failed_to_restore_object = 2131952406;
    /**
     * The quarantine personal- and work-profile format fields take 2131952407 and 2131952408,
     * adjacent because "p" sorts before "w".
     */
    public static int quarantine_personal_profile_format = 2131952407;
    public static int quarantine_work_profile_format = 2131952408;
    public static int quick_scan_button = 2131952409;
    public static int quick_scan_progress = 2131952410;
    public static int quick_scan_result = 2131952411;
    public static int root_knowledge_base_url = 2131952412;
    public static int scan_idle_hint = 2131952413;
    public static int scan_object_button_title = 2131952414;
    public static int scan_object_description_text = 2131952415;
    public static int scan_object_title = 2131952416;
    public static int scan_status_canceled = 2131952417;
    public static int scan_status_finished = 2131952418;
    public static int scan_time = 2131952419;
    /**
     * scan_was_not_run at 2131952420 and scan_was_not_run_lowercase at 2131952421 are separate
     * fields, so changing one value leaves the other as it is.
     */
    public static int scan_was_not_run = 2131952420;
    public static int scan_was_not_run_lowercase = 2131952421;
    public static int scanned_objects = 2131952422;
    /**
     * A jump of 5 follows scanned_objects. security_center_status_antivirus opens a run at
     * 2131952427 that reaches settings_detail_avquarantine_title at 2131952465, 39 fields.
     */
    public static int security_center_status_antivirus = 2131952427;
    public static int security_center_status_app_control = 2131952428;
    public static int security_center_status_device_lock = 2131952429;
    public static int security_center_status_ksn_agreement = 2131952430;
    public static int security_center_status_location = 2131952431;
    public static int security_center_status_marketing_agreement = 2131952432;
    public static int security_center_status_web_filtering = 2131952433;
    public static int security_center_status_web_filtering_agreement = 2131952434;
    public static int selfprotection_device_lock = 2131952435;
    public static int selfprotection_device_lock_screen_pinning = 2131952436;
    public static int setting_change_blocked_by_admin = 2131952437;
    /**
     * Twenty-four settings_detail_ap_ fields fill 2131952438 to 2131952461. Several have an
     * _appconfig twin one above, for example info_alert at 2131952442 and info_alert_appconfig at
     * 2131952443, except where other suffixes sort between a name and its twin.
     */
    public static int settings_detail_ap_appconfig_warning = 2131952438;
    public static int settings_detail_ap_disabled_subtitle = 2131952439;
    public static int settings_detail_ap_enable_title = 2131952440;
    public static int settings_detail_ap_enabled_subtitle = 2131952441;
    public static int settings_detail_ap_info_alert = 2131952442;
    public static int settings_detail_ap_info_alert_appconfig = 2131952443;
    public static int settings_detail_ap_info_alert_no_system_browser = 2131952444;
    public static int settings_detail_ap_info_alert_off = 2131952445;
    public static int settings_detail_ap_info_currentbrowser = 2131952446;
    public static int settings_detail_ap_info_currentbrowser_not_set = 2131952447;
    public static int settings_detail_ap_info_defaultbrowser = 2131952448;
    public static int settings_detail_ap_info_defaultbrowser_not_found = 2131952449;
    public static int settings_detail_ap_info_info = 2131952450;
    public static int settings_detail_ap_info_launch_button = 2131952451;
    public static int settings_detail_ap_info_setdefault_button = 2131952452;
    public static int settings_detail_ap_info_subinfo = 2131952453;
    public static int settings_detail_ap_info_subinfo_appconfig = 2131952454;
    public static int settings_detail_ap_info_title = 2131952455;
    public static int settings_detail_ap_param_title = 2131952456;
    public static int settings_detail_ap_reset_default_dialog_text = 2131952457;
    public static int settings_detail_ap_reset_default_dialog_text_appconfig = 2131952458;
    public static int settings_detail_ap_select_default_dialog_btn_continue = 2131952459;
    public static int settings_detail_ap_select_default_dialog_text = 2131952460;
    public static int settings_detail_ap_select_default_dialog_title = 2131952461;
    public static int settings_detail_av_info_second_text = 2131952462;
    public static int settings_detail_avprotection_subtitle = 2131952463;
    public static int settings_detail_avquarantine_subtitle = 2131952464;
    public static int settings_detail_avquarantine_title = 2131952465;
    /**
     * Two values after settings_detail_avquarantine_title have no field. site_blocked_by_policy at
     * 2131952468 starts four fields running to start_update_button at 2131952471.
     */
    public static int site_blocked_by_policy = 2131952468;
    public static int skipped_files = 2131952469;
    public static int start_scan_button = 2131952470;
    public static int start_update_button = 2131952471;
    /**
     * Value 2131952472 has no field. From here, stop_scan_button at 2131952473 through yesterday
     * at 2131953371 is 899 fields covering exactly 898 steps, so every field in this final stretch
     * is one above the field before it.
     */
    public static int stop_scan_button = 2131952473;
    /**
     * The eight str_about_ fields take 2131952474 to 2131952481. The four additional_ forms
     * (close, copy, ids, title) come before agreements because "ad" sorts before "ag".
     */
    public static int str_about_additional_close = 2131952474;
    public static int str_about_additional_copy = 2131952475;
    public static int str_about_additional_ids = 2131952476;
    public static int str_about_additional_title = 2131952477;
    public static int str_about_agreements = 2131952478;
    public static int str_about_gdpr_ksc = 2131952479;
    public static int str_about_gdpr_marketing = 2131952480;
    public static int str_about_show_3rd_code_button = 2131952481;
    public static int str_about_show_additional = 2131952482;
    public static int str_about_title = 2131952483;
    public static int str_activation_cancel_button = 2131952484;
    /**
     * Eighteen str_activation_error_ fields fill 2131952485 to 2131952502. unknown and
     * unknown_result_code are adjacent at 2131952500 and 2131952501, so a caller that picks one by
     * name gets a distinct value from the other.
     */
    public static int str_activation_error_agent_wrong = 2131952485;
    public static int str_activation_error_blocked = 2131952486;
    public static int str_activation_error_code_is_used_by_this_device = 2131952487;
    public static int str_activation_error_expired_key = 2131952488;
    public static int str_activation_error_imei_exceeded = 2131952489;
    public static int str_activation_error_imei_missing = 2131952490;
    public static int str_activation_error_imei_wrong = 2131952491;
    public static int str_activation_error_incorrect_code = 2131952492;
    public static int str_activation_error_install_failed = 2131952493;
    public static int str_activation_error_invalid_user_data = 2131952494;
    public static int str_activation_error_no_connection = 2131952495;
    public static int str_activation_error_no_key = 2131952496;
    public static int str_activation_error_old_code_format = 2131952497;
    public static int str_activation_error_ssl_exception = 2131952498;
    public static int str_activation_error_time_missing = 2131952499;
    public static int str_activation_error_unknown = 2131952500;
    public static int str_activation_error_unknown_result_code = 2131952501;
    public static int str_activation_error_wrong_appid = 2131952502;
    public static int str_activation_hint = 2131952503;
    public static int str_activation_internet_connection = 2131952504;
    public static int str_activation_internet_connection_title = 2131952505;
    public static int str_activation_no_internet_title = 2131952506;
    public static int str_activation_response_trial_license_already_activated = 2131952507;
    public static int str_activation_title = 2131952508;
    public static int str_activation_unknown_error_title = 2131952509;
    public static int str_activation_wrong_time = 2131952510;
    /**
     * The str_additional_cert_params_ fields take 2131952511 to 2131952517. The login trio error,
     * title, wrong takes 2131952512 to 2131952514, so title sits between its error and wrong
     * siblings.
     */
    public static int str_additional_cert_params_caption = 2131952511;
    public static int str_additional_cert_params_login_error = 2131952512;
    public static int str_additional_cert_params_login_title = 2131952513;
    public static int str_additional_cert_params_login_wrong = 2131952514;
    public static int str_additional_cert_params_one_time_pass = 2131952515;
    public static int str_additional_cert_params_password_error = 2131952516;
    public static int str_additional_cert_params_password_title = 2131952517;
    public static int str_additional_cert_title = 2131952518;
    public static int str_additional_days_left_caption = 2131952519;
    public static int str_additional_header_description = 2131952520;
    public static int str_additional_header_title = 2131952521;
    public static int str_additional_information_caption = 2131952522;
    public static int str_additional_license_caption_title = 2131952523;
    public static int str_additional_license_expire_caption = 2131952524;
    public static int str_additional_license_subscription_state_caption = 2131952525;
    public static int str_additional_notifications_enabled_title = 2131952526;
    public static int str_additional_params_caption_title = 2131952527;
    public static int str_additional_remove_app_title = 2131952528;
    public static int str_additional_sound_enabled_title = 2131952529;
    /**
     * The eleven str_additional_sync_ fields fill 2131952530 to 2131952541. The nine sync_params_
     * forms sit in the middle, between sync_caption and sync_subtitle.
     */
    public static int str_additional_sync_caption = 2131952530;
    public static int str_additional_sync_params_caption = 2131952531;
    public static int str_additional_sync_params_disabled_subtitle = 2131952532;
    public static int str_additional_sync_params_email_title = 2131952533;
    public static int str_additional_sync_params_group_title = 2131952534;
    public static int str_additional_sync_params_hidden = 2131952535;
    public static int str_additional_sync_params_port_title = 2131952536;
    public static int str_additional_sync_params_server_title = 2131952537;
    public static int str_additional_sync_params_sync_subtitle = 2131952538;
    public static int str_additional_sync_params_sync_title = 2131952539;
    public static int str_additional_sync_subtitle = 2131952540;
    public static int str_additional_sync_title = 2131952541;
    public static int str_admin_message_dialog_read = 2131952542;
    public static int str_agreements_accepts_btn = 2131952543;
    public static int str_agreements_permissions_continue_btn = 2131952544;
    public static int str_agreements_title = 2131952545;
    public static int str_antitheft_block_options_caption = 2131952546;
    public static int str_antivirus_caption_database_update = 2131952547;
    public static int str_antivirus_caption_database_update_settings = 2131952548;
    public static int str_antivirus_caption_scan_settings = 2131952549;
    public static int str_antivirus_caption_start_database_update = 2131952550;
    public static int str_antivirus_caption_start_scan = 2131952551;
    public static int str_antivirus_checkbox_apply_to_all_text = 2131952552;
    public static int str_antivirus_device_scan_caption_title = 2131952553;
    public static int str_app_copyright = 2131952554;
    public static int str_app_version = 2131952555;
    public static int str_appconfig_differing_schema_key_missing = 2131952556;
    public static int str_appconfig_differing_schema_type_differing = 2131952557;
    /**
     * Fifty str_array_ fields fill 2131952558 to 2131952607. Each group is ordered by its suffix:
     * auto_scan_modes runs after_update, daily, disabled, weekly at 2131952558 to 2131952561, so a
     * mode's value says nothing about its place in any menu.
     */
    public static int str_array_auto_scan_modes_after_update = 2131952558;
    public static int str_array_auto_scan_modes_daily = 2131952559;
    public static int str_array_auto_scan_modes_disabled = 2131952560;
    public static int str_array_auto_scan_modes_weekly = 2131952561;
    public static int str_array_auto_update_modes_daily = 2131952562;
    public static int str_array_auto_update_modes_disabled = 2131952563;
    public static int str_array_auto_update_modes_weekly = 2131952564;
    /**
     * The monitor and virus action lists share three names exactly 33 apart: monitor delete,
     * quarantine and skip are 2131952565 to 2131952567, and virus delete, quarantine and skip are
     * 2131952598 to 2131952600. The virus list also has ask_user first at 2131952597, so the same
     * action holds a different position in each list.
     */
    public static int str_array_monitor_action_types_delete = 2131952565;
    public static int str_array_monitor_action_types_quarantine = 2131952566;
    public static int str_array_monitor_action_types_skip = 2131952567;
    public static int str_array_monitor_checked_object_types_all = 2131952568;
    public static int str_array_monitor_checked_object_types_executable = 2131952569;
    /**
     * str_array_reports_days_titles_1 to _4 take 2131952570 to 2131952573, in digit order.
     */
    public static int str_array_reports_days_titles_1 = 2131952570;
    public static int str_array_reports_days_titles_2 = 2131952571;
    public static int str_array_reports_days_titles_3 = 2131952572;
    public static int str_array_reports_days_titles_4 = 2131952573;
    public static int str_array_scan_checked_object_types_all = 2131952574;
    public static int str_array_scan_checked_object_types_executable = 2131952575;
    /**
     * In the protection-mode dialog arrays, each subtitle is three below the title of the same
     * mode: disabled is 2131952576 and 2131952579, extended 2131952577 and 2131952580, recommended
     * 2131952578 and 2131952581. The select_reports dialog arrays repeat this: all at 2131952582
     * and 2131952585, av at 2131952583 and 2131952586, web at 2131952584 and 2131952587.
     */
    public static int str_array_select_protection_mode_dialog_subtitles_disabled = 2131952576;
    public static int str_array_select_protection_mode_dialog_subtitles_extended = 2131952577;
    public static int str_array_select_protection_mode_dialog_subtitles_recommended = 2131952578;
    public static int str_array_select_protection_mode_dialog_titles_disabled = 2131952579;
    public static int str_array_select_protection_mode_dialog_titles_extended = 2131952580;
    public static int str_array_select_protection_mode_dialog_titles_recommended = 2131952581;
    public static int str_array_select_reports_dialog_subtitles_all = 2131952582;
    public static int str_array_select_reports_dialog_subtitles_av = 2131952583;
    public static int str_array_select_reports_dialog_subtitles_web = 2131952584;
    public static int str_array_select_reports_dialog_titles_all = 2131952585;
    public static int str_array_select_reports_dialog_titles_av = 2131952586;
    public static int str_array_select_reports_dialog_titles_web = 2131952587;
    /**
     * Nine settings_groups_short_captions_ fields take 2131952588 to 2131952596 in name order,
     * from additional to web_protection.
     */
    public static int str_array_settings_groups_short_captions_additional = 2131952588;
    public static int str_array_settings_groups_short_captions_antitheft = 2131952589;
    public static int str_array_settings_groups_short_captions_antivirus = 2131952590;
    public static int str_array_settings_groups_short_captions_quarantine = 2131952591;
    public static int str_array_settings_groups_short_captions_realtime_protection = 2131952592;
    public static int str_array_settings_groups_short_captions_reports = 2131952593;
    public static int str_array_settings_groups_short_captions_scan = 2131952594;
    public static int str_array_settings_groups_short_captions_update = 2131952595;
    public static int str_array_settings_groups_short_captions_web_protection = 2131952596;
    public static int str_array_virus_action_types_ask_user = 2131952597;
    public static int str_array_virus_action_types_delete = 2131952598;
    public static int str_array_virus_action_types_quarantine = 2131952599;
    public static int str_array_virus_action_types_skip = 2131952600;
    /**
     * str_array_week_days_1 to _7 are 2131952601 to 2131952607 in digit order, so day n here is
     * 2131952600 plus n. No code in this class enforces that relation.
     */
    public static int str_array_week_days_1 = 2131952601;
    public static int str_array_week_days_2 = 2131952602;
    public static int str_array_week_days_3 = 2131952603;
    public static int str_array_week_days_4 = 2131952604;
    public static int str_array_week_days_5 = 2131952605;
    public static int str_array_week_days_6 = 2131952606;
    public static int str_array_week_days_7 = 2131952607;
    public static int str_as_reports_menu_deleteall = 2131952608;
    public static int str_at_mugshot_location_enabled_warning = 2131952609;
    public static int str_at_mugshot_warning = 2131952610;
    /**
     * The six str_auto_revoke_permissions_ fields take 2131952611 to 2131952616. step_1 and step_2
     * are adjacent at 2131952614 and 2131952615, between hint and title.
     */
    public static int str_auto_revoke_permissions_description = 2131952611;
    public static int str_auto_revoke_permissions_go_to_settings_button = 2131952612;
    public static int str_auto_revoke_permissions_hint = 2131952613;
    public static int str_auto_revoke_permissions_step_1 = 2131952614;
    public static int str_auto_revoke_permissions_step_2 = 2131952615;
    public static int str_auto_revoke_permissions_title = 2131952616;
    public static int str_av_additional_check_riskware_subtitle = 2131952617;
    public static int str_av_additional_check_riskware_title = 2131952618;
    public static int str_av_additional_cloud_check_subtitle = 2131952619;
    public static int str_av_additional_cloud_check_title = 2131952620;
    public static int str_av_additional_kpsn_check_subtitle = 2131952621;
    public static int str_av_additional_kpsn_check_title = 2131952622;
    public static int str_av_additional_permanent_protection_title = 2131952623;
    public static int str_av_additional_quarantine_empty = 2131952624;
    public static int str_av_additional_quarantine_menu_delete = 2131952625;
    public static int str_av_additional_quarantine_menu_delete_all = 2131952626;
    public static int str_av_additional_quarantine_menu_restore = 2131952627;
    public static int str_av_cloud_check_no = 2131952628;
    public static int str_av_cloud_check_yes = 2131952629;
    public static int str_av_monitor_checked_object_type_cancel = 2131952630;
    public static int str_av_monitor_notif_bar_msg = 2131952631;
    public static int str_av_monitor_notif_bar_msg_short = 2131952632;
    public static int str_av_permanent_protection_recommendation = 2131952633;
    public static int str_av_permanent_protection_virus_title = 2131952634;
    public static int str_av_scan_cure_params_action_short_title = 2131952635;
    public static int str_av_scan_cure_params_action_title = 2131952636;
    public static int str_av_scan_day_dialog_cancel = 2131952637;
    public static int str_av_scan_day_dialog_title = 2131952638;
    public static int str_av_scan_mode_dialog_cancel = 2131952639;
    public static int str_av_scan_mode_dialog_title = 2131952640;
    /**
     * The three str_av_scan_notify_bad fields take 2131952641 to 2131952643: the bare name first,
     * then _adware and _riskware, each a longer name with the same prefix.
     */
    public static int str_av_scan_notify_bad = 2131952641;
    public static int str_av_scan_notify_bad_adware = 2131952642;
    public static int str_av_scan_notify_bad_riskware = 2131952643;
    public static int str_av_scan_params_autoscan_title = 2131952644;
    public static int str_av_scan_params_scantime_day_title = 2131952645;
    public static int str_av_scan_params_scantime_time_title = 2131952646;
    public static int str_av_scan_params_scantime_title = 2131952647;
    public static int str_av_scan_params_threat_action_title = 2131952648;
    public static int str_av_scan_time_dialog_title = 2131952649;
    public static int str_av_scan_type_manual = 2131952650;
    public static int str_av_scan_type_schedule = 2131952651;
    public static int str_av_update_params_additional_params_title = 2131952652;
    public static int str_av_virus_found_action_dialog_cancel = 2131952653;
    public static int str_bases_date = 2131952654;
    public static int str_bases_size = 2131952655;
    public static int str_big_res_wizard_incompatible_apps_remove = 2131952656;
    public static int str_big_res_wizard_incompatible_apps_title = 2131952657;
    public static int str_block_device_when_disable_device_admin = 2131952658;
    public static int str_block_text_title = 2131952659;
    public static int str_cert_dialog_cancel = 2131952660;
    public static int str_cert_dialog_ok = 2131952661;
    public static int str_choose_location_permission = 2131952662;
    public static int str_commercial_license_expired_info_dialog_content = 2131952663;
    public static int str_corporate_container_prefix = 2131952664;
    public static int str_dbupdate_internet_connection = 2131952665;
    public static int str_delete_all_records_btn = 2131952666;
    public static int str_delete_reports_dialog_message = 2131952667;
    public static int str_delete_reports_dialog_title = 2131952668;
    public static int str_device_admin_disable_warning = 2131952669;
    public static int str_device_admin_enable_info = 2131952670;
    public static int str_device_admin_enter_code_btn = 2131952671;
    public static int str_device_admin_unlocked_dialog_info = 2131952672;
    public static int str_device_admin_unlocked_dialog_title = 2131952673;
    public static int str_device_control_bluetooth_disabled = 2131952674;
    public static int str_device_control_wifi_disabled = 2131952675;
    public static int str_device_name_title = 2131952676;
    public static int str_dialog_exchange_container_settings_title = 2131952677;
    public static int str_dialog_exchange_settings_params_email_error = 2131952678;
    public static int str_dialog_exchange_settings_params_email_title = 2131952679;
    public static int str_dialog_exchange_settings_params_login_error = 2131952680;
    public static int str_dialog_exchange_settings_params_login_title = 2131952681;
    public static int str_dialog_exchange_settings_params_password_error = 2131952682;
    public static int str_dialog_exchange_settings_params_password_title = 2131952683;
    public static int str_dialog_exchange_settings_title = 2131952684;
    public static int str_disable_deviceadmin_cancel = 2131952685;
    public static int str_disable_deviceadmin_continue = 2131952686;
    public static int str_disable_deviceadmin_text = 2131952687;
    public static int str_disabled_webclips_error = 2131952688;
    public static int str_enter_secret_code_menu = 2131952689;
    public static int str_etprefs_sync_fail_sync = 2131952690;
    public static int str_etprefs_sync_finish_sync = 2131952691;
    public static int str_etprefs_sync_no_connection = 2131952692;
    public static int str_etprefs_sync_process_sync = 2131952693;
    /**
     * The seven str_eula_required_permissions_explanation_ fields take 2131952694 to 2131952699.
     * head and its android_q_work_profile form are one apart, and so are telephony and its
     * _for_app_config form.
     */
    public static int str_eula_required_permissions_explanation_bluetooth = 2131952694;
    public static int str_eula_required_permissions_explanation_head = 2131952695;
    public static int str_eula_required_permissions_explanation_head_android_q_work_profile = 2131952696;
    public static int str_eula_required_permissions_explanation_memory = 2131952697;
    public static int str_eula_required_permissions_explanation_telephony = 2131952698;
    public static int str_eula_required_permissions_explanation_telephony_for_app_config = 2131952699;
    public static int str_eula_required_permissions_title = 2131952700;
    public static int str_eula_title = 2131952701;
    public static int str_event_defined_in_kpsn = 2131952702;
    /**
     * One hundred seventy-seven str_event_details_ fields fill 2131952703 to 2131952879. A details
     * field and the str_event_title_ field of the same suffix have no fixed distance: afw_blocked
     * is 2131952710 and 2131952898 (188 apart), but wipe_command_received is 2131952879 and
     * 2131953020 (141 apart).
     */
    public static int str_event_details_accessibility_disabled = 2131952703;
    public static int str_event_details_activation_error_occured = 2131952704;
    public static int str_event_details_affected_functionality_antitheft = 2131952705;
    public static int str_event_details_affected_functionality_antivirus = 2131952706;
    public static int str_event_details_affected_functionality_server_connection = 2131952707;
    public static int str_event_details_affected_functionality_unknown = 2131952708;
    public static int str_event_details_afw_block_failed = 2131952709;
    public static int str_event_details_afw_blocked = 2131952710;
    public static int str_event_details_afw_unblocked = 2131952711;
    public static int str_event_details_afw_work_profile_removed_by_product = 2131952712;
    public static int str_event_details_alarm_command_received = 2131952713;
    public static int str_event_details_alarm_failed_cant_lock_device = 2131952714;
    public static int str_event_details_alarm_failed_feature_is_disabled = 2131952715;
    public static int str_event_details_alarm_failed_feature_is_not_supported = 2131952716;
    public static int str_event_details_alarm_failed_no_necessary_permit = 2131952717;
    /**
     * all_apps_wipe_failed_not_all_apps_wiped at 2131952718 and its _single_string form at
     * 2131952719 are separate fields, one apart. The same shape appears for
     * compliance_punishment_error at 2131952789 and 2131952790.
     */
    public static int str_event_details_all_apps_wipe_failed_not_all_apps_wiped = 2131952718;
    public static int str_event_details_all_apps_wipe_failed_not_all_apps_wiped_single_string = 2131952719;
    public static int str_event_details_analytics_off = 2131952720;
    public static int str_event_details_analytics_on = 2131952721;
    public static int str_event_details_antitheft_command_failed_already_running = 2131952722;
    public static int str_event_details_any_string = 2131952723;
    public static int str_event_details_ap_site_blocked = 2131952724;
    public static int str_event_details_app_data_wipe_command_received = 2131952725;
    /**
     * The seven app_data_wipe_failed_ detail fields take 2131952726 to 2131952732. Each
     * _inside_work_profile form is one above its base because it extends the base name.
     */
    public static int str_event_details_app_data_wipe_failed_android_version_is_unsupported = 2131952726;
    public static int str_event_details_app_data_wipe_failed_app_is_not_installed = 2131952727;
    public static int str_event_details_app_data_wipe_failed_app_is_not_installed_inside_work_profile = 2131952728;
    public static int str_event_details_app_data_wipe_failed_cannot_wipe_app = 2131952729;
    public static int str_event_details_app_data_wipe_failed_cannot_wipe_app_inside_work_profile = 2131952730;
    public static int str_event_details_app_data_wipe_failed_cannot_wipe_kes = 2131952731;
    public static int str_event_details_app_data_wipe_failed_no_do_or_afw_wp = 2131952732;
    public static int str_event_details_app_data_wipe_succeeded = 2131952733;
    public static int str_event_details_app_from_black_list_detected = 2131952734;
    public static int str_event_details_app_from_required_list_missing = 2131952735;
    public static int str_event_details_app_install_error = 2131952736;
    public static int str_event_details_app_not_from_white_list_detected = 2131952737;
    public static int str_event_details_appconfig_app_missing = 2131952738;
    public static int str_event_details_appconfig_configured_erorr = 2131952739;
    public static int str_event_details_appconfig_configured_success = 2131952740;
    public static int str_event_details_appconfig_differing_schema = 2131952741;
    public static int str_event_details_appconfig_not_supported = 2131952742;
    public static int str_event_details_audit_end = 2131952743;
    public static int str_event_details_audit_start = 2131952744;
    public static int str_event_details_auto_revoke_permissions_disabled = 2131952745;
    public static int str_event_details_auto_revoke_permissions_enabled = 2131952746;
    public static int str_event_details_av_adware_deleted = 2131952747;
    public static int str_event_details_av_adware_found = 2131952748;
    public static int str_event_details_av_adware_object_cant_deleted = 2131952749;
    public static int str_event_details_av_adware_quarantined = 2131952750;
    public static int str_event_details_av_adware_skipped = 2131952751;
    public static int str_event_details_av_failed_to_process_sd_card_in_work_profile = 2131952752;
    public static int str_event_details_av_monitor_on = 2131952753;
    public static int str_event_details_av_object_cant_deleted = 2131952754;
    public static int str_event_details_av_object_deleted = 2131952755;
    public static int str_event_details_av_object_quarantined = 2131952756;
    public static int str_event_details_av_object_skipped = 2131952757;
    public static int str_event_details_av_quarantine_delete_failed = 2131952758;
    public static int str_event_details_av_quarantine_failed = 2131952759;
    public static int str_event_details_av_quarantine_failed_cant_delete = 2131952760;
    public static int str_event_details_av_quarantine_failed_no_file = 2131952761;
    public static int str_event_details_av_quarantine_failed_no_space = 2131952762;
    public static int str_event_details_av_quarantine_restore_failed = 2131952763;
    public static int str_event_details_av_riskware_deleted = 2131952764;
    public static int str_event_details_av_riskware_found = 2131952765;
    public static int str_event_details_av_riskware_object_cant_deleted = 2131952766;
    public static int str_event_details_av_riskware_quarantined = 2131952767;
    public static int str_event_details_av_riskware_skipped = 2131952768;
    public static int str_event_details_av_scan_files_finished = 2131952769;
    public static int str_event_details_av_scan_finished_use_kpsn = 2131952770;
    public static int str_event_details_av_scan_finished_use_ksn = 2131952771;
    public static int str_event_details_av_scan_memory_finished = 2131952772;
    public static int str_event_details_av_virus_found = 2131952773;
    public static int str_event_details_background_location_permission_missing_android_r = 2131952774;
    public static int str_event_details_backward_key_activation_failed_incorrect_time = 2131952775;
    public static int str_event_details_beta_activation_succeeded = 2131952776;
    public static int str_event_details_block_command_received = 2131952777;
    public static int str_event_details_ca_cert_installation_failed = 2131952778;
    public static int str_event_details_ca_cert_installation_failed_reason = 2131952779;
    public static int str_event_details_ca_cert_installation_failed_reason_other = 2131952780;
    public static int str_event_details_ca_cert_installation_personal_profile = 2131952781;
    public static int str_event_details_ca_cert_installation_work_profile = 2131952782;
    public static int str_event_details_ca_cert_validation_failed = 2131952783;
    public static int str_event_details_camera_permission_missing_android_r = 2131952784;
    public static int str_event_details_commercial_activation_succeeded = 2131952785;
    public static int str_event_details_commercial_license_expired = 2131952786;
    public static int str_event_details_commercial_license_expires_soon = 2131952787;
    public static int str_event_details_compliance_policy_violation = 2131952788;
    /**
     * The three str_event_details_compliance_punishment_error forms are the bare name,
     * _single_string and _with_details, at 2131952789 to 2131952791.
     */
    public static int str_event_details_compliance_punishment_error = 2131952789;
    public static int str_event_details_compliance_punishment_error_single_string = 2131952790;
    public static int str_event_details_compliance_punishment_error_with_details = 2131952791;
    public static int str_event_details_compliance_punishment_success = 2131952792;
    public static int str_event_details_connection_blocked = 2131952793;
    public static int str_event_details_connectivity_restriction = 2131952794;
    public static int str_event_details_data_wipe = 2131952795;
    public static int str_event_details_data_wipe_failed = 2131952796;
    public static int str_event_details_detected_encrypted = 2131952797;
    public static int str_event_details_detected_unencrypted = 2131952798;
    public static int str_event_details_device_admin_rights_granted = 2131952799;
    public static int str_event_details_device_admin_rights_missing = 2131952800;
    public static int str_event_details_device_block_failed_accessibility_disabled = 2131952801;
    public static int str_event_details_device_block_failed_no_device_admin = 2131952802;
    public static int str_event_details_device_blocked = 2131952803;
    public static int str_event_details_device_unblock_failed = 2131952804;
    public static int str_event_details_device_unblock_failed_work_profile = 2131952805;
    public static int str_event_details_device_unblocked = 2131952806;
    public static int str_event_details_exception_thrown = 2131952807;
    public static int str_event_details_factory_reset_command_received = 2131952808;
    public static int str_event_details_factory_reset_failed = 2131952809;
    public static int str_event_details_factory_reset_failed_no_device_admin = 2131952810;
    public static int str_event_details_file_delete_error = 2131952811;
    public static int str_event_details_file_delete_error_access_denied = 2131952812;
    public static int str_event_details_file_delete_error_file_not_exists = 2131952813;
    public static int str_event_details_file_delete_success = 2131952814;
    public static int str_event_details_file_download_corporate_container = 2131952815;
    /**
     * The nine str_event_details_file_download_error_ forms sit at 2131952817 to 2131952823, right
     * after the bare file_download_error at 2131952816.
     */
    public static int str_event_details_file_download_error = 2131952816;
    public static int str_event_details_file_download_error_cannot_create_directory = 2131952817;
    public static int str_event_details_file_download_error_get_file_chunk = 2131952818;
    public static int str_event_details_file_download_error_get_file_info = 2131952819;
    public static int str_event_details_file_download_error_no_work_profile = 2131952820;
    public static int str_event_details_file_download_error_not_enough_storage_space = 2131952821;
    public static int str_event_details_file_download_error_permission_missing = 2131952822;
    public static int str_event_details_file_download_error_server_unavailable = 2131952823;
    public static int str_event_details_file_download_personal_space = 2131952824;
    public static int str_event_details_file_download_success = 2131952825;
    public static int str_event_details_find_command_received = 2131952826;
    public static int str_event_details_gps_find_failed_cant_lock_device = 2131952827;
    public static int str_event_details_gps_find_failed_feature_is_disabled = 2131952828;
    public static int str_event_details_incorrect_download_link = 2131952829;
    public static int str_event_details_kiosk_set_failed = 2131952830;
    public static int str_event_details_kiosk_set_successful = 2131952831;
    public static int str_event_details_kiosk_unblocked = 2131952832;
    public static int str_event_details_kpe_key_activation_failed_incorrect_time = 2131952833;
    public static int str_event_details_license_blocked_after_ticket_refresh = 2131952834;
    public static int str_event_details_license_subscription_state_changed = 2131952835;
    public static int str_event_details_malware_app_blocked = 2131952836;
    public static int str_event_details_malware_app_cannot_delete = 2131952837;
    public static int str_event_details_mandatory_app_version_mismatch = 2131952838;
    public static int str_event_details_mdm_applying_fail = 2131952839;
    public static int str_event_details_mugshot_command_received = 2131952840;
    public static int str_event_details_mugshot_failed_camera_error = 2131952841;
    public static int str_event_details_mugshot_failed_cant_lock_device_accessibility_disabled = 2131952842;
    public static int str_event_details_mugshot_failed_cant_lock_device_no_device_admin = 2131952843;
    public static int str_event_details_mugshot_failed_feature_is_disabled = 2131952844;
    public static int str_event_details_mugshot_failed_forbidden = 2131952845;
    public static int str_event_details_mugshot_succeeded = 2131952846;
    public static int str_event_details_no_rights_to_remove = 2131952847;
    public static int str_event_details_permission_granted = 2131952848;
    public static int str_event_details_permission_missing = 2131952849;
    public static int str_event_details_protected_settings_unlocked = 2131952850;
    public static int str_event_details_recommended_app_missing = 2131952851;
    public static int str_event_details_recommended_app_version_mismatch = 2131952852;
    public static int str_event_details_root_detected = 2131952853;
    public static int str_event_details_sms_find_user_sms = 2131952854;
    public static int str_event_details_subscription_activation_succeeded = 2131952855;
    public static int str_event_details_subscription_expired = 2131952856;
    public static int str_event_details_subscription_license_expires_soon = 2131952857;
    public static int str_event_details_substitution_fill_error = 2131952858;
    public static int str_event_details_sync_failed_details = 2131952859;
    public static int str_event_details_trial_activation_succeeded = 2131952860;
    public static int str_event_details_trial_license_expired = 2131952861;
    public static int str_event_details_trial_license_expires_soon = 2131952862;
    public static int str_event_details_unblock_command_received = 2131952863;
    public static int str_event_details_uninstall_error = 2131952864;
    public static int str_event_details_unmanage_device_command_received = 2131952865;
    public static int str_event_details_update_device_data_disabled = 2131952866;
    public static int str_event_details_update_device_data_failed_unknown_wipe_mode = 2131952867;
    public static int str_event_details_update_finish_failed = 2131952868;
    public static int str_event_details_update_finish_success = 2131952869;
    public static int str_event_details_update_no_new_bases = 2131952870;
    public static int str_event_details_upgrade_download_failure = 2131952871;
    public static int str_event_details_upgrade_install_failure = 2131952872;
    public static int str_event_details_upgrade_success = 2131952873;
    public static int str_event_details_wallpaper_download_failure = 2131952874;
    public static int str_event_details_wallpaper_set_successfully = 2131952875;
    public static int str_event_details_wallpaper_set_unsuccessfully = 2131952876;
    public static int str_event_details_web_filter_agreement_accepted = 2131952877;
    public static int str_event_details_web_filter_agreement_declined = 2131952878;
    public static int str_event_details_wipe_command_received = 2131952879;
    /**
     * str_event_error_message_appconfig_differing_schema is 2131952880, one above the last
     * str_event_details_ field. "error" sorts after "details", and the str_event_title_ fields
     * start nine values later, at 2131952889.
     */
    public static int str_event_error_message_appconfig_differing_schema = 2131952880;
    public static int str_event_ksn_segment_changed = 2131952881;
    public static int str_event_no_replace_or_remove_sim = 2131952882;
    public static int str_event_no_replace_remove_or_add_sim = 2131952883;
    public static int str_event_scenario_description_active_sync = 2131952884;
    public static int str_event_scenario_description_app_config = 2131952885;
    public static int str_event_scenario_description_ndes_scep = 2131952886;
    public static int str_event_scenario_description_wi_fi = 2131952887;
    public static int str_event_source_google_cloud_messaging = 2131952888;
    /**
     * One hundred thirty-four str_event_title_ fields fill 2131952889 to 2131953022. They are
     * fewer than the 177 details fields, so not every details name has a matching title.
     */
    public static int str_event_title_accessibility_disabled = 2131952889;
    public static int str_event_title_accessibility_enabled = 2131952890;
    public static int str_event_title_activation_error_occured = 2131952891;
    public static int str_event_title_activation_succeeded = 2131952892;
    public static int str_event_title_adware_deleted = 2131952893;
    public static int str_event_title_adware_found = 2131952894;
    public static int str_event_title_adware_quarantined = 2131952895;
    public static int str_event_title_adware_skipped = 2131952896;
    public static int str_event_title_afw_block_failed = 2131952897;
    public static int str_event_title_afw_blocked = 2131952898;
    public static int str_event_title_afw_unblocked = 2131952899;
    public static int str_event_title_afw_work_profile_removed_by_product = 2131952900;
    public static int str_event_title_alarm_command_received = 2131952901;
    public static int str_event_title_alarm_failed = 2131952902;
    public static int str_event_title_alarm_succeeded = 2131952903;
    public static int str_event_title_all_app_data_wipe_command_received = 2131952904;
    public static int str_event_title_all_apps_data_wipe_failed = 2131952905;
    public static int str_event_title_all_apps_data_wipe_succeeded = 2131952906;
    public static int str_event_title_analytics_off = 2131952907;
    public static int str_event_title_analytics_on = 2131952908;
    public static int str_event_title_app_data_wipe_command_received = 2131952909;
    public static int str_event_title_app_data_wipe_failed = 2131952910;
    public static int str_event_title_app_data_wipe_succeeded = 2131952911;
    public static int str_event_title_app_install_error = 2131952912;
    public static int str_event_title_app_list = 2131952913;
    public static int str_event_title_app_not_from_white_list_detected = 2131952914;
    public static int str_event_title_appconfig_app_missing = 2131952915;
    public static int str_event_title_appconfig_configured_error = 2131952916;
    public static int str_event_title_appconfig_configured_success = 2131952917;
    public static int str_event_title_appconfig_differing_schema = 2131952918;
    public static int str_event_title_appconfig_not_supported = 2131952919;
    public static int str_event_title_audit_end = 2131952920;
    public static int str_event_title_audit_start = 2131952921;
    public static int str_event_title_auto_revoke_permissions_disabled = 2131952922;
    public static int str_event_title_auto_revoke_permissions_enabled = 2131952923;
    public static int str_event_title_av_adware_object_cant_deleted = 2131952924;
    public static int str_event_title_av_monitor_mode_off = 2131952925;
    public static int str_event_title_av_monitor_on = 2131952926;
    public static int str_event_title_av_object_cant_deleted = 2131952927;
    public static int str_event_title_av_riskware_object_cant_deleted = 2131952928;
    public static int str_event_title_black_list_app_detected = 2131952929;
    public static int str_event_title_block_command_received = 2131952930;
    public static int str_event_title_ca_cert_installation_failed = 2131952931;
    public static int str_event_title_ca_cert_installation_success = 2131952932;
    public static int str_event_title_ca_cert_validation_failed = 2131952933;
    public static int str_event_title_cannot_delete_from_quarantine = 2131952934;
    public static int str_event_title_cannot_quarantine = 2131952935;
    public static int str_event_title_cannot_restore_from_quarantine = 2131952936;
    public static int str_event_title_compliance_policy_violation = 2131952937;
    public static int str_event_title_compliance_punishment_error = 2131952938;
    public static int str_event_title_compliance_punishment_success = 2131952939;
    public static int str_event_title_connection_blocked = 2131952940;
    public static int str_event_title_connectivity_restriction = 2131952941;
    public static int str_event_title_data_wipe = 2131952942;
    public static int str_event_title_data_wipe_failed = 2131952943;
    public static int str_event_title_detected_encrypted = 2131952944;
    public static int str_event_title_detected_unencrypted = 2131952945;
    public static int str_event_title_device_admin_rights_granted = 2131952946;
    public static int str_event_title_device_admin_rights_missing = 2131952947;
    public static int str_event_title_device_back_in_home_network = 2131952948;
    public static int str_event_title_device_block_failed = 2131952949;
    public static int str_event_title_device_blocked = 2131952950;
    public static int str_event_title_device_in_roaming = 2131952951;
    public static int str_event_title_device_unblock_failed = 2131952952;
    public static int str_event_title_device_unblocked = 2131952953;
    public static int str_event_title_exception_thrown = 2131952954;
    public static int str_event_title_file_delete_error = 2131952955;
    public static int str_event_title_file_delete_success = 2131952956;
    public static int str_event_title_file_download_error = 2131952957;
    public static int str_event_title_file_download_success = 2131952958;
    /**
     * find_command_received, gps_find_failed and gps_find_result take 2131952959 to 2131952961.
     * The two gps_ fields are one apart because "failed" sorts before "result".
     */
    public static int str_event_title_find_command_received = 2131952959;
    public static int str_event_title_gps_find_failed = 2131952960;
    public static int str_event_title_gps_find_result = 2131952961;
    public static int str_event_title_incorrect_download_link = 2131952962;
    public static int str_event_title_kiosk_apps_updated_success = 2131952963;
    public static int str_event_title_kiosk_blocked = 2131952964;
    public static int str_event_title_kiosk_not_all_apps_updated = 2131952965;
    public static int str_event_title_kiosk_set_failed = 2131952966;
    public static int str_event_title_kiosk_set_successful = 2131952967;
    public static int str_event_title_kiosk_unblocked = 2131952968;
    public static int str_event_title_knox_activation_failed_incorrect_time = 2131952969;
    public static int str_event_title_license_blocked_after_ticket_refresh = 2131952970;
    public static int str_event_title_license_expired = 2131952971;
    public static int str_event_title_license_expires_soon = 2131952972;
    public static int str_event_title_license_subscription_grace_period_started = 2131952973;
    public static int str_event_title_license_subscription_state_changed = 2131952974;
    public static int str_event_title_location_history = 2131952975;
    public static int str_event_title_malware_app_blocked = 2131952976;
    public static int str_event_title_malware_app_cannot_delete = 2131952977;
    public static int str_event_title_mandatory_app_version_mismatch = 2131952978;
    public static int str_event_title_mdm_applying_fail = 2131952979;
    public static int str_event_title_mdm_applying_success = 2131952980;
    public static int str_event_title_missing_mandatory_app = 2131952981;
    public static int str_event_title_mugshot_command_received = 2131952982;
    public static int str_event_title_mugshot_failed = 2131952983;
    public static int str_event_title_mugshot_succeeded = 2131952984;
    public static int str_event_title_object_deleted = 2131952985;
    public static int str_event_title_object_quarantined = 2131952986;
    public static int str_event_title_permission_granted = 2131952987;
    public static int str_event_title_permission_missing = 2131952988;
    public static int str_event_title_protected_settings_unlocked = 2131952989;
    public static int str_event_title_recommended_app_missing = 2131952990;
    public static int str_event_title_recommended_app_version_mismatch = 2131952991;
    public static int str_event_title_riskware_deleted = 2131952992;
    public static int str_event_title_riskware_found = 2131952993;
    public static int str_event_title_riskware_quarantined = 2131952994;
    public static int str_event_title_riskware_skipped = 2131952995;
    public static int str_event_title_root_detected = 2131952996;
    public static int str_event_title_scan_files_result = 2131952997;
    public static int str_event_title_scan_memory_result = 2131952998;
    public static int str_event_title_show_message_failed = 2131952999;
    public static int str_event_title_show_message_received = 2131953000;
    public static int str_event_title_show_message_succeeded = 2131953001;
    public static int str_event_title_site_blocked = 2131953002;
    public static int str_event_title_skipped = 2131953003;
    public static int str_event_title_substitution_fill_error = 2131953004;
    public static int str_event_title_sync_failed = 2131953005;
    public static int str_event_title_sync_success = 2131953006;
    public static int str_event_title_unblock_command_received = 2131953007;
    public static int str_event_title_uninstall_error = 2131953008;
    public static int str_event_title_update_error = 2131953009;
    public static int str_event_title_update_no_new_bases = 2131953010;
    public static int str_event_title_update_result = 2131953011;
    public static int str_event_title_upgrade_download_failure = 2131953012;
    public static int str_event_title_upgrade_install_failure = 2131953013;
    public static int str_event_title_upgrade_success = 2131953014;
    public static int str_event_title_virus_found = 2131953015;
    public static int str_event_title_wallpaper_download_failure = 2131953016;
    public static int str_event_title_wallpaper_set_successfully = 2131953017;
    public static int str_event_title_wallpaper_set_unsuccessfully = 2131953018;
    public static int str_event_title_web_filter_agreement_status_changed = 2131953019;
    public static int str_event_title_wipe_command_received = 2131953020;
    public static int str_event_title_work_profile_created = 2131953021;
    public static int str_event_title_work_profile_removed = 2131953022;
    /**
     * After the event fields end at 2131953022, the remaining str_ names continue one per line,
     * starting with str_external_code_button at 2131953023.
     */
    public static int str_external_code_button = 2131953023;
    public static int str_external_code_title = 2131953024;
    public static int str_external_memory_istallation_dialog_ok = 2131953025;
    public static int str_external_memory_istallation_dialog_text = 2131953026;
    public static int str_get_cert_failed = 2131953027;
    public static int str_get_cert_obtained = 2131953028;
    public static int str_get_cert_title_inprogress = 2131953029;
    public static int str_help_locale = 2131953030;
    public static int str_info_activity_button_ok = 2131953031;
    public static int str_install_cert_error_dlg_btn = 2131953032;
    public static int str_install_cert_error_dlg_msg = 2131953033;
    public static int str_install_cert_password_dlg_btn = 2131953034;
    public static int str_install_cert_password_dlg_clipboard_msg = 2131953035;
    public static int str_install_cert_password_dlg_msg = 2131953036;
    public static int str_install_cert_password_dlg_msg_addition = 2131953037;
    public static int str_install_cert_password_dlg_msg_from_assets = 2131953038;
    public static int str_install_cert_password_dlg_title = 2131953039;
    public static int str_install_cert_pseudo_password_dlg_msg_from_assets = 2131953040;
    public static int str_installby_email_all_params_email = 2131953041;
    public static int str_installby_email_all_params_group = 2131953042;
    public static int str_installby_email_all_params_info = 2131953043;
    public static int str_installby_email_all_params_info_emailonly = 2131953044;
    public static int str_installby_email_all_params_port = 2131953045;
    public static int str_installby_email_all_params_server = 2131953046;
    public static int str_installby_email_incorrect_email_info = 2131953047;
    public static int str_installby_email_incorrect_group_info = 2131953048;
    public static int str_installby_email_incorrect_port_info = 2131953049;
    public static int str_installby_email_no_email_info = 2131953050;
    public static int str_installby_email_no_group_info = 2131953051;
    public static int str_installby_email_no_port_info = 2131953052;
    public static int str_installby_email_no_server_info = 2131953053;
    public static int str_invalid_email = 2131953054;
    public static int str_kts_app_loading = 2131953055;
    public static int str_kts_device_admin_locked_screen_info_title = 2131953056;
    public static int str_kts_uninstall_text = 2131953057;
    public static int str_kts_uninstall_title = 2131953058;
    public static int str_label_adware_found_by_kpsn = 2131953059;
    public static int str_label_kpsn_virus_found = 2131953060;
    /**
     * Twenty str_libadminkit_error_connection_ fields fill 2131953061 to 2131953080, followed by
     * str_libadminkit_error_sync_status_error at 2131953081. The order is alphabetical, from
     * certificate_installation_failed to unknown_host.
     */
    public static int str_libadminkit_error_connection_certificate_installation_failed = 2131953061;
    public static int str_libadminkit_error_connection_certificate_request_failed = 2131953062;
    public static int str_libadminkit_error_connection_command_processing_failed = 2131953063;
    public static int str_libadminkit_error_connection_connection_failed = 2131953064;
    public static int str_libadminkit_error_connection_error_security_center_deleted = 2131953065;
    public static int str_libadminkit_error_connection_error_security_center_not_found = 2131953066;
    public static int str_libadminkit_error_connection_error_server_unavailable = 2131953067;
    public static int str_libadminkit_error_connection_error_server_under_maintenance = 2131953068;
    public static int str_libadminkit_error_connection_http_protocol_failed = 2131953069;
    public static int str_libadminkit_error_connection_invalid_ssl_key = 2131953070;
    public static int str_libadminkit_error_connection_invalid_url = 2131953071;
    public static int str_libadminkit_error_connection_peer_not_verified = 2131953072;
    public static int str_libadminkit_error_connection_request_to_server_failed = 2131953073;
    public static int str_libadminkit_error_connection_ssl_handshake_failed = 2131953074;
    public static int str_libadminkit_error_connection_ssl_protocol_failed = 2131953075;
    public static int str_libadminkit_error_connection_sync_settings_not_defined = 2131953076;
    public static int str_libadminkit_error_connection_tcp_problem = 2131953077;
    public static int str_libadminkit_error_connection_timeout = 2131953078;
    public static int str_libadminkit_error_connection_unexpected_response = 2131953079;
    public static int str_libadminkit_error_connection_unknown_host = 2131953080;
    public static int str_libadminkit_error_sync_status_error = 2131953081;
    public static int str_license_blocked_info_dialog_content = 2131953082;
    public static int str_license_close_button = 2131953083;
    public static int str_license_days_left = 2131953084;
    public static int str_license_device_id = 2131953085;
    public static int str_license_expire_date = 2131953086;
    public static int str_license_expired_info_button_caption = 2131953087;
    public static int str_license_expired_info_caption = 2131953088;
    public static int str_license_info_expired = 2131953089;
    public static int str_license_info_item_grace_term = 2131953090;
    public static int str_license_info_item_subscription_active_title = 2131953091;
    public static int str_license_info_item_subscription_cancelled_title = 2131953092;
    public static int str_license_info_item_subscription_paused_title = 2131953093;
    public static int str_license_info_item_subscription_undefined = 2131953094;
    public static int str_license_info_not_available = 2131953095;
    public static int str_license_refresh_button = 2131953096;
    public static int str_license_refresh_in_progress = 2131953097;
    public static int str_license_refresh_status_completed = 2131953098;
    public static int str_license_refresh_status_connecting = 2131953099;
    public static int str_license_refresh_title_failure = 2131953100;
    public static int str_license_refresh_title_success = 2131953101;
    public static int str_license_serial_number = 2131953102;
    public static int str_license_start_date = 2131953103;
    public static int str_license_subscription_end_date = 2131953104;
    public static int str_license_title = 2131953105;
    /**
     * The eight str_license_type_ fields take 2131953106 to 2131953113, right after the bare
     * str_license_type at 2131953106 shifts them: the bare name is 2131953106 and blocked starts
     * at 2131953107. Each _expired form is one above its base.
     */
    public static int str_license_type = 2131953106;
    public static int str_license_type_blocked = 2131953107;
    public static int str_license_type_commercial = 2131953108;
    public static int str_license_type_commercial_expired = 2131953109;
    public static int str_license_type_missed = 2131953110;
    public static int str_license_type_testing = 2131953111;
    public static int str_license_type_trial = 2131953112;
    public static int str_license_type_trial_expired = 2131953113;
    public static int str_license_unavailable_info_dialog_content = 2131953114;
    public static int str_localization_id = 2131953115;
    public static int str_location_all_the_time_permission_isntruction = 2131953116;
    public static int str_location_error_number_attempts_exceeded = 2131953117;
    public static int str_location_error_permission_not_granted = 2131953118;
    public static int str_location_instruction = 2131953119;
    public static int str_location_instruction_back_to_app = 2131953120;
    public static int str_location_instruction_button_text = 2131953121;
    public static int str_location_instruction_header = 2131953122;
    public static int str_location_instruction_warning = 2131953123;
    public static int str_location_not_available = 2131953124;
    public static int str_location_permission_all_the_time = 2131953125;
    public static int str_location_permission_ask_every_time = 2131953126;
    public static int str_location_permission_deny = 2131953127;
    public static int str_location_permission_info_explanation = 2131953128;
    public static int str_location_permission_info_header = 2131953129;
    public static int str_location_permission_info_warning = 2131953130;
    public static int str_location_permission_update_accept_button = 2131953131;
    public static int str_location_permission_update_deny_button = 2131953132;
    public static int str_location_permission_update_explanation = 2131953133;
    public static int str_location_permission_update_header = 2131953134;
    public static int str_location_permission_while_using_app = 2131953135;
    public static int str_manage_space_activity_close_btn = 2131953136;
    public static int str_manage_space_activity_info = 2131953137;
    public static int str_manage_space_activity_title = 2131953138;
    public static int str_not_protected = 2131953139;
    /**
     * The ten str_notication_ fields take 2131953140 to 2131953149, and the str_notification_
     * fields follow from 2131953150, because "c" sorts before "f". The two spellings are distinct
     * Java identifiers, so each must be written exactly as declared.
     */
    public static int str_notication_commercial_license_expired_with_html = 2131953140;
    public static int str_notication_license_blocked_with_html = 2131953141;
    public static int str_notication_license_not_functional_with_html = 2131953142;
    public static int str_notication_license_unavailable_with_html = 2131953143;
    public static int str_notication_subscription_expired_with_html = 2131953144;
    public static int str_notication_subscription_hard_cancelled_with_html = 2131953145;
    public static int str_notication_subscription_paused_with_html = 2131953146;
    public static int str_notication_subscription_soft_cancelled_with_html = 2131953147;
    public static int str_notication_subscription_waiting_for_key_with_html = 2131953148;
    public static int str_notication_trial_license_expired_with_html = 2131953149;
    public static int str_notification_autorun_permission_content = 2131953150;
    public static int str_notification_compliance_additional = 2131953151;
    public static int str_notification_compliance_additional_without_timer = 2131953152;
    public static int str_notification_compliance_title = 2131953153;
    public static int str_notification_compliance_violation_description = 2131953154;
    public static int str_notification_eula_not_accepted = 2131953155;
    public static int str_notification_klms_agreement_content = 2131953156;
    public static int str_notification_multiple_threat_button_see = 2131953157;
    public static int str_notification_multiple_threat_detected_content = 2131953158;
    public static int str_notification_password_expired = 2131953159;
    public static int str_notification_password_expires = 2131953160;
    public static int str_notification_update_completed_button_open = 2131953161;
    public static int str_notification_update_completed_content = 2131953162;
    public static int str_notification_update_required_button_accept = 2131953163;
    public static int str_notification_update_required_button_decline = 2131953164;
    public static int str_notification_update_required_content = 2131953165;
    public static int str_notification_wizard_first_run = 2131953166;
    public static int str_notification_work_profile_password_expired = 2131953167;
    public static int str_notification_work_profile_password_expires = 2131953168;
    public static int str_notification_workprofile_content = 2131953169;
    public static int str_notify_bases_expired = 2131953170;
    public static int str_notify_kes_works_in_afw = 2131953171;
    public static int str_notify_kms_started = 2131953172;
    public static int str_notify_monitor_disabled = 2131953173;
    public static int str_notify_monitor_full = 2131953174;
    public static int str_notify_scanning_progress = 2131953175;
    public static int str_permission_description_receive_notify_from_KES = 2131953176;
    public static int str_permission_label_communicate_with_ext_sec_apps = 2131953177;
    public static int str_permission_label_receive_notify_from_KES = 2131953178;
    public static int str_pp_locked = 2131953179;
    public static int str_preference_commercial_license_expired = 2131953180;
    public static int str_preference_license_blocked = 2131953181;
    public static int str_preference_license_not_available = 2131953182;
    public static int str_preference_trial_license_expired = 2131953183;
    public static int str_press_settings_button = 2131953184;
    public static int str_protected = 2131953185;
    public static int str_required_permissions_explanation_background_activity = 2131953186;
    public static int str_required_permissions_explanation_notifications = 2131953187;
    public static int str_required_permissions_explanation_run_foreground_tasks = 2131953188;
    public static int str_save_button = 2131953189;
    public static int str_scheduled_scan_started = 2131953190;
    public static int str_scheduled_scan_started_short = 2131953191;
    public static int str_scheduled_update_started = 2131953192;
    public static int str_scheduled_update_started_short = 2131953193;
    public static int str_select_protection_mode_dialog_btn_cancel = 2131953194;
    public static int str_select_protection_mode_dialog_title = 2131953195;
    public static int str_select_reports_dialog_btn_cancel = 2131953196;
    public static int str_select_reports_dialog_btn_yes = 2131953197;
    public static int str_select_reports_dialog_title = 2131953198;
    public static int str_setup_connection = 2131953199;
    public static int str_sms_block_default_text = 2131953200;
    public static int str_sms_find_settings_disabled = 2131953201;
    public static int str_sms_find_settings_disabled_hdr = 2131953202;
    /**
     * The thirteen str_subscription_ fields take 2131953203 to 2131953215. Each _but_active form
     * is one above its base: hard_cancelled is 2131953207, paused 2131953209 and soft_cancelled
     * 2131953212.
     */
    public static int str_subscription_active_title = 2131953203;
    public static int str_subscription_blocked = 2131953204;
    public static int str_subscription_cancelled_title = 2131953205;
    public static int str_subscription_expired_title = 2131953206;
    public static int str_subscription_hard_cancelled = 2131953207;
    public static int str_subscription_hard_cancelled_but_active = 2131953208;
    public static int str_subscription_paused = 2131953209;
    public static int str_subscription_paused_but_active = 2131953210;
    public static int str_subscription_paused_title = 2131953211;
    public static int str_subscription_soft_cancelled = 2131953212;
    public static int str_subscription_soft_cancelled_but_active = 2131953213;
    public static int str_subscription_ticket_expired = 2131953214;
    public static int str_subscription_undefined = 2131953215;
    public static int str_sync_dial_sync_status_title = 2131953216;
    public static int str_sync_dial_title_bad = 2131953217;
    public static int str_sync_dial_title_inprogress = 2131953218;
    public static int str_sync_dial_title_ok = 2131953219;
    public static int str_sync_internet_connection = 2131953220;
    /**
     * Fourteen str_sync_status_ fields fill 2131953221 to 2131953234 in name order, from
     * applyingpolicy to updatingsettings.
     */
    public static int str_sync_status_applyingpolicy = 2131953221;
    public static int str_sync_status_applyingsettings = 2131953222;
    public static int str_sync_status_applyingsubscriptions = 2131953223;
    public static int str_sync_status_completed = 2131953224;
    public static int str_sync_status_connecting = 2131953225;
    public static int str_sync_status_failed = 2131953226;
    public static int str_sync_status_init = 2131953227;
    public static int str_sync_status_installing_certs = 2131953228;
    public static int str_sync_status_shutdown = 2131953229;
    public static int str_sync_status_updatingappinfo = 2131953230;
    public static int str_sync_status_updatingappstate = 2131953231;
    public static int str_sync_status_updatingevents = 2131953232;
    public static int str_sync_status_updatinghash = 2131953233;
    public static int str_sync_status_updatingsettings = 2131953234;
    public static int str_trial_license_expired_info_dialog_content = 2131953235;
    public static int str_uninstall_cancel = 2131953236;
    public static int str_uninstall_continue = 2131953237;
    public static int str_updater_failed_no_connection = 2131953238;
    public static int str_updater_progress_cancel_btn = 2131953239;
    public static int str_updater_progress_server_title = 2131953240;
    public static int str_updater_progress_success = 2131953241;
    public static int str_updater_settings_auto_update_cancel = 2131953242;
    public static int str_updater_settings_auto_update_title = 2131953243;
    public static int str_updater_settings_update_day_title = 2131953244;
    public static int str_updater_settings_update_time_title = 2131953245;
    /**
     * The seven str_webfilter_ fields take 2131953246 to 2131953252. agreement_accepted and its
     * _by_admin form are one apart at 2131953247 and 2131953248.
     */
    public static int str_webfilter_accept_agreement = 2131953246;
    public static int str_webfilter_agreement_accepted = 2131953247;
    public static int str_webfilter_agreement_accepted_by_admin = 2131953248;
    public static int str_webfilter_agreement_description = 2131953249;
    public static int str_webfilter_agreement_issue = 2131953250;
    public static int str_webfilter_agreement_title_long = 2131953251;
    public static int str_webfilter_agreement_title_short = 2131953252;
    public static int str_webfilter_settings_description = 2131953253;
    /**
     * The twenty-six str_wizard_ fields fill 2131953254 to 2131953279. The four privacy_policy
     * forms run bare, _large, _open, _read_confirmation at 2131953272 to 2131953275.
     */
    public static int str_wizard_agreement_read_confirmation = 2131953254;
    public static int str_wizard_agreements_and_conditions = 2131953255;
    public static int str_wizard_agreements_and_conditions_updated = 2131953256;
    public static int str_wizard_allow = 2131953257;
    public static int str_wizard_continue = 2131953258;
    public static int str_wizard_enable = 2131953259;
    public static int str_wizard_gdpr_ga_large = 2131953260;
    public static int str_wizard_gdpr_ksc_title = 2131953261;
    public static int str_wizard_gdpr_ksn_large = 2131953262;
    public static int str_wizard_gdpr_marketing_title = 2131953263;
    public static int str_wizard_later = 2131953264;
    public static int str_wizard_license_agreement = 2131953265;
    public static int str_wizard_license_agreement_large = 2131953266;
    public static int str_wizard_license_agreement_read = 2131953267;
    public static int str_wizard_license_agreement_show = 2131953268;
    public static int str_wizard_license_read_confirmation = 2131953269;
    public static int str_wizard_more = 2131953270;
    public static int str_wizard_ok = 2131953271;
    public static int str_wizard_privacy_policy = 2131953272;
    public static int str_wizard_privacy_policy_large = 2131953273;
    public static int str_wizard_privacy_policy_open = 2131953274;
    public static int str_wizard_privacy_policy_read_confirmation = 2131953275;
    public static int str_wizard_retry = 2131953276;
    public static int str_wizard_skip = 2131953277;
    public static int str_wizard_unnecessary_policy_read_confirmation = 2131953278;
    public static int str_wizard_unnessesary = 2131953279;
    /**
     * today is 2131953280 and yesterday is 2131953371, 91 apart, because each sits where its name
     * sorts rather than near the other.
     */
    public static int today = 2131953280;
    public static int toggle_drawer = 2131953281;
    public static int uninstall = 2131953282;
    public static int uninstall_progress_dialog_label = 2131953283;
    public static int update_card_hint = 2131953284;
    /**
     * The three update_failed_ fields take 2131953285 to 2131953287 in the suffix order
     * date_incorrect, no_new_bases, unknown.
     */
    public static int update_failed_date_incorrect_error = 2131953285;
    public static int update_failed_no_new_bases_error = 2131953286;
    public static int update_failed_unknown_error = 2131953287;
    public static int update_idle_status = 2131953288;
    public static int update_in_progress_status = 2131953289;
    public static int update_source = 2131953290;
    public static int update_status = 2131953291;
    public static int update_status_file_processing = 2131953292;
    public static int update_status_server_selection = 2131953293;
    public static int update_time = 2131953294;
    public static int upgrade_completion_dialog_message = 2131953295;
    public static int upgrade_dialog_cancel = 2131953296;
    public static int upgrade_dialog_message = 2131953297;
    public static int upgrade_dialog_ok = 2131953298;
    public static int upgrade_dialog_title = 2131953299;
    /**
     * The three web_site_blocking_reason_ fields take 2131953300 to 2131953302. by_categories
     * comes before by_category because "i" sorts before "y".
     */
    public static int web_site_blocking_reason_by_admin = 2131953300;
    public static int web_site_blocking_reason_by_categories = 2131953301;
    public static int web_site_blocking_reason_by_category = 2131953302;
    /**
     * Twenty-nine web_site_category_ fields fill 2131953303 to 2131953331 in name order, from
     * adult_content to web_mail. gambling and gambling_lotteries_sweepstakes are adjacent at
     * 2131953312 and 2131953313.
     */
    public static int web_site_category_adult_content = 2131953303;
    public static int web_site_category_alcohol_tobacco_narcotics = 2131953304;
    public static int web_site_category_banks = 2131953305;
    public static int web_site_category_casual_games = 2131953306;
    public static int web_site_category_chat = 2131953307;
    public static int web_site_category_computer_games = 2131953308;
    public static int web_site_category_counterfeit = 2131953309;
    public static int web_site_category_credit_card_payments = 2131953310;
    public static int web_site_category_electronic_commerce = 2131953311;
    public static int web_site_category_gambling = 2131953312;
    public static int web_site_category_gambling_lotteries_sweepstakes = 2131953313;
    public static int web_site_category_http_query_redirection = 2131953314;
    public static int web_site_category_illegal_soft = 2131953315;
    public static int web_site_category_internet_communication_media = 2131953316;
    public static int web_site_category_kpsn = 2131953317;
    public static int web_site_category_malware = 2131953318;
    public static int web_site_category_news_media = 2131953319;
    public static int web_site_category_online_shop_with_own_payment_system = 2131953320;
    public static int web_site_category_payment_systems = 2131953321;
    public static int web_site_category_phishing = 2131953322;
    public static int web_site_category_profanity = 2131953323;
    public static int web_site_category_recruitment = 2131953324;
    public static int web_site_category_religions_and_religious_associations = 2131953325;
    public static int web_site_category_shops = 2131953326;
    public static int web_site_category_social_networks = 2131953327;
    public static int web_site_category_software_audio_video = 2131953328;
    public static int web_site_category_violence = 2131953329;
    public static int web_site_category_weapons = 2131953330;
    public static int web_site_category_web_mail = 2131953331;
    /**
     * Thirty-six wizard_ fields fill 2131953332 to 2131953367. The five
     * wizard_certificate_password_dialog_ forms take 2131953339 to 2131953343.
     */
    public static int wizard_administrator_info_text = 2131953332;
    public static int wizard_administrator_info_title = 2131953333;
    public static int wizard_antitheft_permissions_text = 2131953334;
    public static int wizard_antitheft_permissions_text_android_12 = 2131953335;
    public static int wizard_button_finish = 2131953336;
    public static int wizard_button_install_certificate_text = 2131953337;
    public static int wizard_certificate_installation_dialog_text = 2131953338;
    public static int wizard_certificate_password_dialog_btn_cancel = 2131953339;
    public static int wizard_certificate_password_dialog_btn_ok = 2131953340;
    public static int wizard_certificate_password_dialog_hint = 2131953341;
    public static int wizard_certificate_password_dialog_message = 2131953342;
    public static int wizard_certificate_password_dialog_title = 2131953343;
    public static int wizard_dialog_skip_connection_header = 2131953344;
    public static int wizard_dialog_skip_connection_message = 2131953345;
    public static int wizard_endpoint_settings_step_sync_error = 2131953346;
    public static int wizard_endpoint_settings_step_sync_in_progress = 2131953347;
    public static int wizard_gdpr_about_accept = 2131953348;
    public static int wizard_gdpr_about_decline = 2131953349;
    public static int wizard_gdpr_about_ksc_note_was_accepted = 2131953350;
    public static int wizard_gdpr_about_marketing_note_was_accepted = 2131953351;
    public static int wizard_gdpr_about_note_not_actual_was_accepted_by_admin = 2131953352;
    public static int wizard_gdpr_about_note_was_accepted_by_admin = 2131953353;
    public static int wizard_gdpr_confirm_dialog_content = 2131953354;
    public static int wizard_gdpr_confirm_dialog_ok = 2131953355;
    public static int wizard_gdpr_confirm_dialog_title = 2131953356;
    public static int wizard_incompatiple_found = 2131953357;
    public static int wizard_install_certificate_step_info = 2131953358;
    public static int wizard_install_certificate_step_title = 2131953359;
    /**
     * The seven wizard_license_ fields take 2131953360 to 2131953366. activation,
     * activation_exception and activation_failed are the first three, one apart.
     */
    public static int wizard_license_activation = 2131953360;
    public static int wizard_license_activation_exception = 2131953361;
    public static int wizard_license_activation_failed = 2131953362;
    public static int wizard_license_check_connection_parameters = 2131953363;
    public static int wizard_license_expired = 2131953364;
    public static int wizard_license_license_already_activated = 2131953365;
    public static int wizard_license_no_connection = 2131953366;
    public static int wizard_security_center_parameters_title = 2131953367;
    /**
     * The three work_profile_ fields take 2131953368 to 2131953370, directly before yesterday.
     */
    public static int work_profile_app_hidden_notification_format = 2131953368;
    public static int work_profile_name = 2131953369;
    public static int work_profile_pin_changed_to_default = 2131953370;
    /**
     * Highest value in the table, 2131953371. It sits 15530276 below Integer.MAX_VALUE
     * (2147483647), so adding a larger int to it overflows to a negative number. All 1523 fields
     * lie within a span of 1755, from 2131951616 to 2131953371.
     */
    public static int yesterday = 2131953371;
}
