/*
 * Holds one int per layout name as public static fields of an abstract class that declares no
 * methods, so callers read a value by qualified name, such as LayoutIds.scan_result, and nothing
 * here computes or checks it. The fields are not final, so they are not constant expressions: they
 * cannot serve as switch case labels, and any code with access can reassign them, which later
 * readers would then see. Going down the list, each value is higher than the one above it, and the
 * names are in sorted order, so each value is unique within the class.
 */
package com.evvania;

/** Resource ids of layouts. */
public abstract class LayoutIds {
  /**
   * This is the smallest value in the class, 2131558428. The largest, wizard_dynamic_permissions
   * at 2131558604, is 176 higher, and every value stays below 2147483647, so each fits in an int.
   */
  public static int about_activity = 2131558428;

  public static int about_activity_divider = 2131558429;

  public static int about_agreement_gdpr = 2131558430;

  public static int about_agreements = 2131558431;

  public static int about_details_base = 2131558432;

  public static int about_scrollable_text = 2131558433;

  public static int about_social_btns = 2131558434;

  /**
   * The values are not consecutive: about_social_btns is 2131558434 and the next field is
   * 2131558437, so one field's value cannot be computed from its neighbour's; read each one by
   * name.
   */
  public static int activity_file_or_folder_selection = 2131558437;

  public static int activity_main = 2131558440;

  public static int activity_scan = 2131558441;

  public static int activity_update_database = 2131558442;

  public static int alert_dialog = 2131558444;

  public static int alert_dialog_footer = 2131558445;

  public static int alert_dialog_title = 2131558446;

  public static int app_category_check_activity = 2131558449;

  public static int app_threat_detected_notification = 2131558450;

  public static int autostart_request_dialog_body = 2131558451;

  public static int av_app_action_dialog_body = 2131558452;

  public static int av_file_action_dialog_body = 2131558454;

  public static int av_sd_card_permission_dialog_body = 2131558455;

  public static int device_state_info = 2131558473;

  public static int dlg_footer_separator = 2131558475;

  public static int dlg_header_separator = 2131558476;

  public static int file_or_folder_selection_bottom_card = 2131558478;

  public static int file_selection_list_fragment = 2131558479;

  public static int file_selection_list_item = 2131558480;

  public static int file_threat_detected_notification = 2131558481;

  public static int folder_navigation_fragment = 2131558482;

  public static int folder_navigation_item = 2131558483;

  public static int fragment_navigation_home = 2131558486;

  public static int fragment_navigation_settings = 2131558487;

  public static int item_feature_toggle = 2131558490;

  /**
   * From kes_activity_apps (2131558492) down to location_permission_radiobutton_group
   * (2131558515), the values run without a gap. That makes twenty-four fields, each one higher
   * than the field above it.
   */
  public static int kes_activity_apps = 2131558492;

  public static int kes_activity_compliance_apps = 2131558493;

  public static int kes_activity_forbidden_apps = 2131558494;

  public static int kes_activity_issues = 2131558495;

  public static int kes_block_app_screen = 2131558496;

  public static int kes_cert_data_dialog = 2131558497;

  public static int kes_exchange_additional_settings_dialog = 2131558498;

  public static int kes_li_issue = 2131558499;

  public static int kes_li_policy_issue = 2131558500;

  public static int kes_list_item_apps = 2131558501;

  public static int kes_preference = 2131558502;

  public static int kes_preference_category = 2131558503;

  public static int kes_preference_category_with_summary = 2131558504;

  public static int kes_preference_list_fragment = 2131558505;

  public static int kes_progress_layout = 2131558506;

  public static int kts_settings_detail_antiphishinginfo = 2131558507;

  public static int kts_settings_detail_license = 2131558508;

  public static int kts_settings_detail_quarantine_item = 2131558509;

  public static int kts_settings_detail_report_item = 2131558510;

  public static int layout_feature_toggles = 2131558511;

  public static int license_enter_code = 2131558512;

  public static int license_info_kts = 2131558513;

  public static int location_instuction_layout = 2131558514;

  public static int location_permission_radiobutton_group = 2131558515;

  public static int lock_screen_info = 2131558517;

  public static int lock_screen_keyguard = 2131558518;

  public static int manage_space_kts = 2131558524;

  public static int mi_hidden_issues = 2131558539;

  public static int mi_hidden_issues_text_icon = 2131558540;

  public static int preference_header_item = 2131558580;

  public static int preference_switch_layout = 2131558581;

  public static int privacy_policy = 2131558582;

  public static int privacy_policy_agreements = 2131558583;

  public static int proxy_auth_dialog = 2131558584;

  public static int quarantine_list_fragment = 2131558585;

  public static int reports_fragment = 2131558586;

  /**
   * scan_idle, scan_in_progress and scan_result hold the consecutive values 2131558587, 2131558588
   * and 2131558589, in the order their names sort.
   */
  public static int scan_idle = 2131558587;

  public static int scan_in_progress = 2131558588;

  public static int scan_result = 2131558589;

  public static int settings_toolbar_multipane = 2131558593;

  public static int settings_toolbar_singlepane = 2131558594;

  public static int uninstall_kts = 2131558596;

  /**
   * update_database_idle (2131558597), update_database_in_progress (2131558598) and wizard
   * (2131558599) are consecutive.
   */
  public static int update_database_idle = 2131558597;

  public static int update_database_in_progress = 2131558598;

  public static int wizard = 2131558599;

  /**
   * This is the largest value here. A name that sorts after this one keeps the rising order only
   * if its value is above 2131558604.
   */
  public static int wizard_dynamic_permissions = 2131558604;
}
