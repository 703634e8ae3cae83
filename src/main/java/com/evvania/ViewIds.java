/*
 * Maps each view name to an int in public static fields of an abstract class with no methods, so
 * callers read a value by name, for example ViewIds.button_5, and nothing here checks it. Values
 * rise strictly down the list, and the names follow character-code order: capitals sort before the
 * underscore, and the underscore sorts before lowercase letters. That is why Button01 through
 * TextCurrentBrowser come first. Every value lies between 2131361795 and 2131362781 and is unique
 * within the class. The fields are not final, so they are not compile-time constants and cannot be
 * switch case labels.
 */
package com.evvania;

/** Resource ids of views. */
public abstract class ViewIds {
  /**
   * This is the lowest value in the class. It and the next five capitalised names sort ahead of
   * every lowercase name, because capital letters have smaller character codes.
   */
  public static int Button01 = 2131361795;

  public static int ImageView01 = 2131361799;

  /**
   * LinearLayout01 is 2131361800 and LinearLayout03 is 2131361801, so the digits at the end of a
   * name do not follow the value, and neither value can be computed from the other.
   */
  public static int LinearLayout01 = 2131361800;

  public static int LinearLayout03 = 2131361801;

  public static int LinearLayout04 = 2131361802;

  public static int LinearLayout05 = 2131361803;

  /**
   * ScrollView01 is a separate field from scroll (2131362562) and scrollView1 (2131362566). The
   * three names differ only in case and suffix, and each holds its own value.
   */
  public static int ScrollView01 = 2131361812;

  public static int TextCurrentBrowser = 2131361815;

  /**
   * accept_info_text is the first lowercase name, so it comes right after TextCurrentBrowser
   * (2131361815), with 2131361819.
   */
  public static int accept_info_text = 2131361819;

  public static int activate_button = 2131361874;

  public static int additional = 2131361877;

  public static int agreements = 2131361880;

  public static int agreements_and_conditions = 2131361881;

  public static int alertIcon = 2131361882;

  public static int alertText = 2131361883;

  public static int alertView = 2131361885;

  public static int antivirus_bases_release_date = 2131361894;

  public static int antivirus_bases_state = 2131361895;

  public static int appBarLayout = 2131361897;

  public static int appControlCategory = 2131361898;

  public static int app_name_text = 2131361899;

  public static int application_lock_root_view = 2131361903;

  public static int apps_footer_divider = 2131361904;

  /**
   * The fields from auto_start_howto_label through auto_start_justification_label run without gaps
   * from 2131361913 to 2131361920, and av_action_app_icon continues at 2131361921.
   */
  public static int auto_start_howto_label = 2131361913;

  public static int auto_start_howto_step1_label = 2131361914;

  public static int auto_start_howto_step2_label = 2131361915;

  public static int auto_start_howto_step3_label = 2131361916;

  /**
   * The step numbers are consecutive: as assigned here, auto_start_howto_step_number1 + 2 =
   * 2131361917 + 2 = 2131361919, which is the value of auto_start_howto_step_number3.
   */
  public static int auto_start_howto_step_number1 = 2131361917;

  public static int auto_start_howto_step_number2 = 2131361918;

  public static int auto_start_howto_step_number3 = 2131361919;

  public static int auto_start_justification_label = 2131361920;

  public static int av_action_app_icon = 2131361921;

  public static int av_action_apply_to_all = 2131361922;

  public static int av_action_description = 2131361923;

  public static int av_action_description_label = 2131361924;

  public static int av_action_found_label = 2131361925;

  /**
   * The values skip one between av_action_found_label (2131361925) and av_action_legal_notice
   * (2131361927), so the av_action_ fields are not a single unbroken run.
   */
  public static int av_action_legal_notice = 2131361927;

  public static int av_action_threat_name = 2131361928;

  public static int av_action_title = 2131361929;

  public static int av_howto_label = 2131361930;

  public static int av_howto_step1_arrow_image = 2131361931;

  public static int av_howto_step1_options_image = 2131361932;

  public static int av_howto_step1_postImages_label = 2131361933;

  public static int av_howto_step2_arrow_image = 2131361934;

  public static int av_howto_step2_postImages_label = 2131361935;

  public static int av_howto_step2_sandwich_image = 2131361936;

  public static int av_howto_step3_label = 2131361937;

  /**
   * av_howto_step_number1 to av_howto_step_number3 hold 2131361938 to 2131361940, the same
   * one-apart pattern as the auto_start_howto step numbers.
   */
  public static int av_howto_step_number1 = 2131361938;

  public static int av_howto_step_number2 = 2131361939;

  public static int av_howto_step_number3 = 2131361940;

  public static int av_justification_label = 2131361941;

  public static int back_button = 2131361942;

  public static int bases_release_date_text = 2131361948;

  public static int bigCardView = 2131361952;

  /**
   * The btn_ fields form an unbroken run of nine values for nine names, from 2131361960 for
   * btn_accept to 2131361968 for btn_uninstall.
   */
  public static int btn_accept = 2131361960;

  public static int btn_check_app_category = 2131361961;

  public static int btn_decline = 2131361962;

  public static int btn_dump_wifi_policy = 2131361963;

  public static int btn_show_antivirus_info = 2131361964;

  public static int btn_show_saved_admin_file = 2131361965;

  public static int btn_show_wifi = 2131361966;

  public static int btn_start_dns_checking = 2131361967;

  public static int btn_uninstall = 2131361968;

  /**
   * The camelCase button names sort before button_0 because capitals precede the underscore.
   * buttonLaunchDef is 2131361973 and buttonSelectDefBrowser is 2131361975, so this group skips
   * one value.
   */
  public static int buttonAcceptAgreement = 2131361969;

  public static int buttonCheckCategory = 2131361970;

  public static int buttonClose = 2131361971;

  public static int buttonEnableAccessibility = 2131361972;

  public static int buttonLaunchDef = 2131361973;

  public static int buttonSelectDefBrowser = 2131361975;

  public static int buttonUninstall = 2131361976;

  /**
   * button_0 to button_9 are ten consecutive values starting at 2131361977, so, as assigned here,
   * the value for digit d is button_0 + d. For d = 7 that is 2131361977 + 7 = 2131361984, the
   * value of button_7.
   */
  public static int button_0 = 2131361977;

  public static int button_1 = 2131361978;

  public static int button_2 = 2131361979;

  public static int button_3 = 2131361980;

  public static int button_4 = 2131361981;

  public static int button_5 = 2131361982;

  public static int button_6 = 2131361983;

  public static int button_7 = 2131361984;

  public static int button_8 = 2131361985;

  public static int button_9 = 2131361986;

  /**
   * button_bar (2131361987) and button_clear (2131361988) come right after button_9, so button_0 +
   * 10 or + 11 lands on these fields rather than on a digit.
   */
  public static int button_bar = 2131361987;

  public static int button_clear = 2131361988;

  public static int button_emergency_call = 2131361989;

  public static int button_uninstall_all = 2131361992;

  public static int buttons_layout = 2131361993;

  public static int cancel_button = 2131361996;

  public static int card_work_profile = 2131361997;

  public static int cert_onetime_pass_check = 2131362004;

  public static int common_license_info_layout = 2131362018;

  public static int container = 2131362022;

  public static int continueBtn = 2131362026;

  public static int copyright = 2131362029;

  public static int custom_scan_button = 2131362036;

  /**
   * The thirteen debug_options_ fields hold the unbroken range 2131362040 to 2131362052, in name
   * order.
   */
  public static int debug_options_direct_kpsn = 2131362040;

  public static int debug_options_hds_stub_error_code = 2131362041;

  public static int debug_options_hds_stub_json = 2131362042;

  public static int debug_options_hide_services_google = 2131362043;

  public static int debug_options_hide_services_huawei = 2131362044;

  public static int debug_options_huawei_services_text = 2131362045;

  public static int debug_options_kpsn_and_proxy_off = 2131362046;

  public static int debug_options_kpsn_ksn_proxy = 2131362047;

  public static int debug_options_kpsn_options = 2131362048;

  public static int debug_options_kpsn_options_text = 2131362049;

  public static int debug_options_kpsn_radios = 2131362050;

  public static int debug_options_license_result_code = 2131362051;

  public static int debug_options_title = 2131362052;

  public static int description = 2131362060;

  /**
   * dialog_content_linearlayout through dialog_footer_linearlayout take 2131362067 to 2131362073.
   * The negative, neutral and positive button fields resume at 2131362077, and the three title
   * fields hold 2131362081 to 2131362083.
   */
  public static int dialog_content_linearlayout = 2131362067;

  public static int dialog_content_message_textview = 2131362068;

  public static int dialog_content_scrollview = 2131362069;

  public static int dialog_custom = 2131362070;

  public static int dialog_custom_content = 2131362071;

  public static int dialog_error = 2131362072;

  public static int dialog_footer_linearlayout = 2131362073;

  public static int dialog_negative_button = 2131362077;

  public static int dialog_neutral_button = 2131362078;

  public static int dialog_positive_button = 2131362079;

  public static int dialog_title_content = 2131362081;

  public static int dialog_title_linearlayout = 2131362082;

  public static int dialog_title_text_textview = 2131362083;

  public static int divider = 2131362091;

  public static int dns_checking_period_edit_text = 2131362092;

  public static int dns_checking_period_tv = 2131362093;

  public static int email = 2131362111;

  public static int entire_scan_button = 2131362121;

  public static int error_text_top_margin_line = 2131362124;

  public static int eula = 2131362126;

  public static int exec_time_text = 2131362133;

  public static int extra_agreement_check_box = 2131362142;

  /**
   * The eight fake_malware_ fields span 2131362144 to 2131362151 with no gap.
   * fake_malware_package_name, fake_malware_package_name_btn and fake_malware_package_name_tv are
   * three distinct values: 2131362149, 2131362150 and 2131362151.
   */
  public static int fake_malware_detect_mode = 2131362144;

  public static int fake_malware_is_from_wp = 2131362145;

  public static int fake_malware_mode_rtp = 2131362146;

  public static int fake_malware_mode_scan = 2131362147;

  public static int fake_malware_modes = 2131362148;

  public static int fake_malware_package_name = 2131362149;

  public static int fake_malware_package_name_btn = 2131362150;

  public static int fake_malware_package_name_tv = 2131362151;

  public static int feature_switch = 2131362152;

  public static int fileOfFolderSelectionCard = 2131362153;

  public static int filesListSelectionFragment = 2131362154;

  public static int folderName = 2131362167;

  public static int folderNavigationFragment = 2131362168;

  public static int foldersList = 2131362169;

  public static int found_threads_text = 2131362171;

  public static int gdpr_ksc = 2131362177;

  public static int gdpr_marketing = 2131362179;

  public static int gdpr_text = 2131362180;

  /**
   * gl_bottom, gl_left, gl_right and gl_top hold 2131362183 to 2131362186 in the alphabetical
   * order of their suffixes.
   */
  public static int gl_bottom = 2131362183;

  public static int gl_left = 2131362184;

  public static int gl_right = 2131362185;

  public static int gl_top = 2131362186;

  /**
   * gridLayout9 sorts after gl_top because 'r' follows 'l', which gives it the higher value
   * 2131362190.
   */
  public static int gridLayout9 = 2131362190;

  public static int header = 2131362197;

  public static int hidden_issues_count_text = 2131362199;

  public static int home_bg = 2131362204;

  public static int icon = 2131362211;

  public static int icon_state = 2131362214;

  public static int imageView1 = 2131362219;

  public static int image_action = 2131362220;

  public static int image_application_icon = 2131362221;

  /**
   * The five image_icon_ fields are consecutive, from 2131362222 to 2131362226.
   */
  public static int image_icon_fb = 2131362222;

  public static int image_icon_insta = 2131362223;

  public static int image_icon_tw = 2131362224;

  public static int image_icon_vk = 2131362225;

  public static int image_icon_youtube = 2131362226;

  public static int infoText = 2131362232;

  public static int info_text_bottom_margin_line = 2131362234;

  /**
   * instructions_arrow1 to instructions_arrow4 hold 2131362237 to 2131362240. For these values,
   * arrow n is instructions_arrow1 + n - 1; for n = 3 that gives 2131362239.
   */
  public static int instructions_arrow1 = 2131362237;

  public static int instructions_arrow2 = 2131362238;

  public static int instructions_arrow3 = 2131362239;

  public static int instructions_arrow4 = 2131362240;

  public static int instructions_choose = 2131362241;

  public static int instructions_radiogroup_image = 2131362242;

  public static int instructions_settings_btn = 2131362243;

  public static int issue_count = 2131362247;

  public static int issues_layout = 2131362248;

  /**
   * The fields from itemBody through itemTitle fill 2131362250 to 2131362255: six names, six
   * values.
   */
  public static int itemBody = 2131362250;

  public static int itemDelete = 2131362251;

  public static int itemDeleteAll = 2131362252;

  public static int itemRestore = 2131362253;

  public static int itemSubtitle = 2131362254;

  public static int itemTitle = 2131362255;

  public static int kes_lock = 2131362260;

  public static int keypad_bottom_line = 2131362261;

  public static int keypad_top_margin_line = 2131362262;

  public static int ksnCategory = 2131362264;

  public static int last_check_objects_number = 2131362266;

  public static int last_check_time = 2131362267;

  public static int last_check_type = 2131362268;

  public static int last_update_text = 2131362269;

  public static int leftBorder = 2131362273;

  /**
   * The sixteen li_issue_ fields form one unbroken run, from 2131362276 for
   * li_issue_additional_info to 2131362291 for li_issue_title.
   */
  public static int li_issue_additional_info = 2131362276;

  public static int li_issue_admin_comment = 2131362277;

  public static int li_issue_admin_group = 2131362278;

  public static int li_issue_admin_hint = 2131362279;

  public static int li_issue_area = 2131362280;

  public static int li_issue_bottom_guideline = 2131362281;

  public static int li_issue_button_hide = 2131362282;

  public static int li_issue_button_solve = 2131362283;

  public static int li_issue_buttons_barrier = 2131362284;

  public static int li_issue_date = 2131362285;

  public static int li_issue_date_divider = 2131362286;

  public static int li_issue_description = 2131362287;

  public static int li_issue_left_guideline = 2131362288;

  public static int li_issue_right_guideline = 2131362289;

  public static int li_issue_timer = 2131362290;

  public static int li_issue_title = 2131362291;

  /**
   * licenseDaysLeftTitle (2131362292) comes before license_code_edit_info (2131362297) because
   * capital D has a lower character code than the underscore. As a result, the camelCase and
   * underscore license names form two separate runs.
   */
  public static int licenseDaysLeftTitle = 2131362292;

  public static int licenseDaysLeftValue = 2131362293;

  public static int licenseExpireCaption = 2131362294;

  public static int licenseExpireDate = 2131362295;

  public static int licenseStateCaption = 2131362296;

  public static int license_code_edit_info = 2131362297;

  public static int license_code_edit_text = 2131362298;

  /**
   * Each license_ value field is followed by a matching _row field one higher; for example,
   * license_days_left is 2131362299 and license_days_left_row is 2131362300.
   * license_expiration_date_title (2131362305) sorts after its _row field and so follows it.
   */
  public static int license_days_left = 2131362299;

  public static int license_days_left_row = 2131362300;

  public static int license_device_id = 2131362301;

  public static int license_device_id_row = 2131362302;

  public static int license_expiration_date = 2131362303;

  public static int license_expiration_date_row = 2131362304;

  public static int license_expiration_date_title = 2131362305;

  public static int license_info_message = 2131362306;

  public static int license_serial_number = 2131362307;

  public static int license_serial_number_row = 2131362308;

  public static int license_start_date = 2131362309;

  public static int license_start_date_row = 2131362310;

  public static int license_subscription_status = 2131362311;

  public static int license_subscription_status_row = 2131362312;

  public static int license_type = 2131362313;

  public static int license_type_row = 2131362314;

  /**
   * linearLayout1, linearLayout3 and linearLayout4 (2131362319 to 2131362321) are separate from
   * LinearLayout01, LinearLayout03 and LinearLayout04. linearLayout1 is 519 above LinearLayout01's
   * 2131361800.
   */
  public static int linearLayout1 = 2131362319;

  public static int linearLayout3 = 2131362320;

  public static int linearLayout4 = 2131362321;

  /**
   * The fields from lock_admin_comment through lock_screen_unlock_button run unbroken from
   * 2131362325 to 2131362343. The run covers the lock_application_, lock_keyguard_ and
   * lock_screen_ names in sort order.
   */
  public static int lock_admin_comment = 2131362325;

  public static int lock_admin_comment_caption = 2131362326;

  public static int lock_application_category = 2131362327;

  public static int lock_application_explanation = 2131362328;

  public static int lock_application_icon = 2131362329;

  public static int lock_application_name = 2131362330;

  public static int lock_application_title_text = 2131362331;

  public static int lock_keyguard_error_text = 2131362332;

  public static int lock_keyguard_info_text = 2131362333;

  public static int lock_keyguard_keypad_layout = 2131362334;

  public static int lock_keyguard_root = 2131362335;

  public static int lock_screen_app_name = 2131362336;

  public static int lock_screen_back_button = 2131362337;

  public static int lock_screen_info_text = 2131362338;

  public static int lock_screen_legal_info = 2131362339;

  public static int lock_screen_logo = 2131362340;

  public static int lock_screen_root = 2131362341;

  public static int lock_screen_title = 2131362342;

  public static int lock_screen_unlock_button = 2131362343;

  public static int login = 2131362344;

  public static int logo_left_border_line = 2131362346;

  public static int logo_right_border_line = 2131362347;

  public static int logo_top_border_line = 2131362348;

  public static int message = 2131362376;

  /**
   * navAbout through navSynchronize are consecutive, from 2131362413 to 2131362417. They sort
   * before nav_fragment_container because capitals precede the underscore.
   */
  public static int navAbout = 2131362413;

  public static int navHelp = 2131362414;

  public static int navReports = 2131362415;

  public static int navSettings = 2131362416;

  public static int navSynchronize = 2131362417;

  public static int nav_fragment_container = 2131362418;

  public static int nav_menu_title = 2131362420;

  /**
   * navigationView (2131362422) and navigation_view (2131362430) are separate fields; using one in
   * place of the other yields a value 8 apart.
   */
  public static int navigationView = 2131362422;

  public static int navigation_view = 2131362430;

  public static int next_button = 2131362434;

  public static int noFilesText = 2131362435;

  public static int not_necessary = 2131362441;

  public static int notifications = 2131362446;

  public static int openFolderIcon = 2131362451;

  public static int open_pp = 2131362452;

  public static int packageNameEditText = 2131362470;

  public static int password = 2131362477;

  public static int pinTextView = 2131362488;

  public static int policy_state = 2131362489;

  public static int pp_check_box = 2131362496;

  public static int privacy = 2131362498;

  public static int privacy_policy_confirmation = 2131362499;

  public static int processed_threats_text = 2131362500;

  public static int progressBar = 2131362501;

  public static int protected_text = 2131362505;

  public static int proxy_auth_password = 2131362506;

  public static int proxy_auth_username = 2131362507;

  public static int quarantine_list = 2131362509;

  /**
   * The four rb_location_permission_ values run from 2131362512 to 2131362515 in the alphabetical
   * order of their suffixes.
   */
  public static int rb_location_permission_all_the_time = 2131362512;

  public static int rb_location_permission_ask_every_time = 2131362513;

  public static int rb_location_permission_deny = 2131362514;

  public static int rb_location_permission_while_using = 2131362515;

  public static int recycler = 2131362518;

  public static int reportBodyTextView = 2131362521;

  public static int reportCaptionView = 2131362522;

  public static int reportDateTextView = 2131362523;

  public static int reportTitleTextView = 2131362524;

  public static int reportsFilterBtn = 2131362526;

  public static int reports_list = 2131362527;

  /**
   * The four reset_ fields are consecutive, from 2131362531 to 2131362534.
   */
  public static int reset_all_apps_data_btn = 2131362531;

  public static int reset_certain_app_data_btn = 2131362532;

  public static int reset_certain_app_data_package_name = 2131362533;

  public static int reset_certain_app_data_package_name_tv = 2131362534;

  public static int rightBorder = 2131362537;

  /**
   * root, rootView, root_content, root_scroll and root_state hold 2131362541 to 2131362545.
   * rootView sorts before root_content because 'V' has a lower code than '_'.
   */
  public static int root = 2131362541;

  public static int rootView = 2131362542;

  public static int root_content = 2131362543;

  public static int root_scroll = 2131362544;

  public static int root_state = 2131362545;

  /**
   * scanSelectedObject precedes scan_again_button because capitals come before the underscore.
   * With the six scan_ names and scanned_objects_text, the run is unbroken from 2131362552 to
   * 2131362559. sceneRoot, a separate field from scan_scene_root, follows at 2131362560.
   */
  public static int scanSelectedObject = 2131362552;

  public static int scan_again_button = 2131362553;

  public static int scan_date_text = 2131362554;

  public static int scan_installed_apps_button = 2131362555;

  public static int scan_path_text = 2131362556;

  public static int scan_scene_root = 2131362557;

  public static int scan_title = 2131362558;

  public static int scanned_objects_text = 2131362559;

  public static int sceneRoot = 2131362560;

  public static int scroll = 2131362562;

  public static int scrollView1 = 2131362566;

  public static int secondText = 2131362578;

  public static int security_center_connection_state = 2131362579;

  public static int select_permissions = 2131362581;

  public static int selected = 2131362582;

  public static int selection = 2131362583;

  public static int separatorView01 = 2131362585;

  public static int separatorViewFooter = 2131362586;

  public static int settingsInfoView = 2131362590;

  public static int settingsLicenselayout = 2131362591;

  public static int show_app_restrictions_button = 2131362598;

  public static int show_app_restrictions_edit = 2131362599;

  public static int show_app_settings = 2131362600;

  public static int show_applied_restrictions_button = 2131362601;

  public static int show_extra_agreement = 2131362603;

  public static int show_knox_toast_button = 2131362606;

  public static int show_suggestions_list_button = 2131362607;

  /**
   * singleButtonClose (2131362609) and buttonClose (2131361971) are separate values, 638 apart.
   */
  public static int singleButtonClose = 2131362609;

  public static int skip_button = 2131362611;

  public static int skipped_text = 2131362613;

  public static int space1 = 2131362620;

  public static int status_bar_view = 2131362639;

  public static int status_text = 2131362640;

  public static int subscription_info_layout = 2131362648;

  public static int subscription_subtitle = 2131362649;

  public static int summary = 2131362650;

  public static int tap_settings = 2131362666;

  public static int text = 2131362667;

  public static int textCatchDate = 2131362669;

  public static int textFilePath = 2131362671;

  public static int textNoFiles = 2131362672;

  public static int textVirusName = 2131362677;

  public static int text_application_description = 2131362678;

  public static int text_application_name = 2131362679;

  public static int thirdText = 2131362690;

  public static int third_code = 2131362691;

  public static int throw_jvm_exception = 2131362692;

  public static int throw_ndk_exception = 2131362693;

  /**
   * title, title1 and toolbar_title each hold a different value: 2131362695, 2131362696 and
   * 2131362703.
   */
  public static int title = 2131362695;

  public static int title1 = 2131362696;

  public static int toolbar = 2131362701;

  public static int toolbar_subtitle = 2131362702;

  public static int toolbar_title = 2131362703;

  public static int topLayout = 2131362705;

  public static int top_logo = 2131362707;

  public static int unignore_all = 2131362724;

  public static int uninstall_cancel = 2131362725;

  public static int uninstall_continue = 2131362726;

  /**
   * updateStatusText (2131362729) sorts before update_database_button (2131362731) because capital
   * S precedes the underscore.
   */
  public static int updateStatusText = 2131362729;

  public static int update_database_button = 2131362731;

  public static int update_database_root = 2131362732;

  public static int updater_progress = 2131362733;

  public static int version = 2131362736;

  public static int view_root = 2131362739;

  public static int webProtectionInfo = 2131362747;

  public static int webView = 2131362748;

  public static int web_filter_agreement = 2131362749;

  public static int web_filter_state = 2131362750;

  /**
   * The wizard_ fields are not consecutive. wizard_button_bar is 2131362760 and its divider is
   * 2131362761, but wizard_details jumps to 2131362764.
   */
  public static int wizard_button_bar = 2131362760;

  public static int wizard_button_bar_divider = 2131362761;

  public static int wizard_details = 2131362764;

  public static int wizard_dynamic_permissions_btn_layout = 2131362765;

  public static int wizard_give_permissions = 2131362767;

  /**
   * This is the highest value in the class. A new name that sorts after wizard_skip keeps the
   * rising order only with a value above 2131362781.
   */
  public static int wizard_skip = 2131362781;
}
