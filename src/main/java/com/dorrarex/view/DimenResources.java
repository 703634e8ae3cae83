/*
 * Holds integer identifiers for dimension resources as public static non-final fields, so their
 * values are read at run time and can be reassigned anywhere. BoldTagFormatter.format reads
 * body3_text_size through Resources.getDimension, which converts it to pixels for the current
 * display before the formatter truncates it to an int. The class is abstract and has only static
 * members, so it is used by name.
 */
package com.dorrarex.view;

public abstract class DimenResources {
    /**
     * IDs rise in the alphabetical order of the names but with gaps, so a value's neighbors cannot
     * be computed from it.
     */
    public static int about_app_name_bottom_margin = 2131165265;
    public static int about_app_name_top_margin = 2131165266;
    public static int about_app_title_text_size = 2131165267;
    public static int about_content_max_width = 2131165268;
    public static int about_content_width = 2131165269;
    public static int about_link_text_side_padding = 2131165270;
    public static int agreement_logo_icon_size = 2131165271;
    public static int agreements_portrait_left_margin = 2131165272;
    public static int agreements_tablet_checkbox_left_margin = 2131165273;
    public static int agreements_tablet_left_right_margin = 2131165274;
    public static int agreements_top_margin = 2131165275;
    public static int application_lock_layout_width = 2131165277;
    public static int apps_list_item_action_icon_size = 2131165278;
    public static int apps_list_item_app_icon_size = 2131165279;
    public static int av_dialog_checkbox_start_margin = 2131165280;
    public static int av_dialog_header_height = 2131165281;
    public static int av_dialog_logo_padding = 2131165282;
    public static int av_dialog_text_tiny_margin = 2131165283;
    public static int av_howto_step_arrow_size = 2131165284;
    public static int av_howto_step_image_size = 2131165285;
    public static int body0_text_size = 2131165286;
    public static int body1_text_size = 2131165287;
    public static int body2_text_size = 2131165288;
    /**
     * BoldTagFormatter.format resolves this ID on every call, so plain and bold runs share one
     * size.
     */
    public static int body3_text_size = 2131165289;
    public static int body4_text_size = 2131165290;
    public static int body5_text_size = 2131165291;
    public static int body6_text_size = 2131165292;
    public static int borderless_button_ripple_corner_radius = 2131165293;
    public static int button_bar_height = 2131165294;
    /**
     * common_elevation follows a gap after button_bar_height, and divider_height follows a much
     * larger one.
     */
    public static int common_elevation = 2131165299;
    public static int divider_height = 2131165358;
    /**
     * The dp fields are ordered by name as text, not by their digits, so dp2 sits between dp18 and
     * dp20 and dp4 comes after dp36.
     */
    public static int dp12 = 2131165359;
    public static int dp16 = 2131165360;
    public static int dp18 = 2131165361;
    public static int dp2 = 2131165362;
    public static int dp20 = 2131165363;
    public static int dp24 = 2131165364;
    public static int dp32 = 2131165365;
    public static int dp36 = 2131165366;
    public static int dp4 = 2131165367;
    public static int dp48 = 2131165368;
    public static int dp6 = 2131165369;
    public static int dp64 = 2131165370;
    public static int dp8 = 2131165371;
    public static int drawer_header_height_normal = 2131165372;
    public static int drawer_header_height_phone_landscape = 2131165373;
    public static int drawer_icon_vertical_margin = 2131165374;
    public static int drawer_panel_width = 2131165375;
    public static int folder_navigation_divider_size = 2131165379;
    public static int folder_navigation_item_min_width = 2131165380;
    public static int issue_button_height = 2131165388;
    public static int issue_list_width_percent = 2131165389;
    public static int kiosk_update_failed_icon_size = 2131165393;
    /**
     * The lock_keyguard_ and lock_screen_ fields run consecutively with no gaps.
     */
    public static int lock_keyguard_digit_pad_width = 2131165394;
    public static int lock_keyguard_error_text_top_margin = 2131165395;
    public static int lock_keyguard_info_text_top_margin = 2131165396;
    public static int lock_keyguard_info_top_margin = 2131165397;
    public static int lock_screen_button_bottom_margin = 2131165398;
    public static int lock_screen_button_height = 2131165399;
    public static int lock_screen_keypad_top_margin = 2131165400;
    public static int lock_screen_logo_height = 2131165401;
    public static int lock_screen_logo_left_margin = 2131165402;
    public static int lock_screen_logo_right_margin = 2131165403;
    public static int lock_screen_logo_top_margin = 2131165404;
    public static int lock_screen_maximum_height = 2131165405;
    public static int lock_screen_text_max_height = 2131165406;
    public static int lock_screen_view_max_width = 2131165407;
    /**
     * The numbering jumps from 2131165407 to 2131165796 here, the largest gap in this table.
     */
    public static int main_card_button_width = 2131165796;
    public static int main_screen_buttons_margin = 2131165797;
    public static int main_screen_notifications_text_size = 2131165798;
    public static int main_screen_protected_label_size = 2131165799;
    public static int main_screen_status_image_max_height = 2131165800;
    /**
     * This is a dimension ID like the others, not the ViewGroup.LayoutParams.MATCH_PARENT
     * constant, so it must be resolved through Resources before it is used as a size.
     */
    public static int match_parent = 2131165801;
    public static int material_button_min_height = 2131165803;
    public static int material_button_min_width = 2131165804;
    public static int medium_card_corner_radius = 2131165841;
    /**
     * Another jump follows, from 2131165841 to 2131166040.
     */
    public static int navigation_bar_size = 2131166040;
    public static int object_selection_checkbox_left_margin = 2131166056;
    public static int object_selection_root_title_top_margin = 2131166057;
    public static int object_selection_tile_height = 2131166058;
    public static int rounded_button_corner_radius = 2131166059;
    public static int scan_object_card_height = 2131166060;
    public static int settings_list_margin = 2131166061;
    public static int settings_toolbar_right_margin = 2131166062;
    public static int small_card_corner_radius = 2131166063;
    /**
     * The wizard_ fields close the table as a consecutive run of eleven IDs.
     */
    public static int wizard_agr_tablet_layout_top_bottom_padding = 2131166072;
    public static int wizard_agr_tablet_layout_width = 2131166073;
    public static int wizard_agr_view_left_margin = 2131166074;
    public static int wizard_bounded_width_600 = 2131166075;
    public static int wizard_ee_settings_snackbar_icon_size = 2131166076;
    public static int wizard_info_step_entry_size = 2131166077;
    public static int wizard_maximum_content_width = 2131166078;
    public static int wizard_maximum_content_width_agreement = 2131166079;
    public static int wizard_permission_explanations_icon_size = 2131166080;
    public static int wizard_text_view_line_spacing = 2131166081;
    public static int wizard_vertical_padding = 2131166082;
}
