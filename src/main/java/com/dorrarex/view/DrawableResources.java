/*
 * Maps image names to integer identifiers through public static int fields on an abstract class,
 * which cannot be instantiated and holds nothing but these values. The names appear in ASCII sort
 * order and the values rise strictly in that same order, so a new entry keeps the pattern only if
 * both its name and its value fall between its neighbours. No field is final, so any code can
 * reassign one and every read happens at run time.
 */
package com.dorrarex.view;

public abstract class DrawableResources {
    /**
     * Without final these are not constant expressions, so they cannot serve as switch case
     * labels, and a reassignment anywhere changes what every later reader sees.
     */
    public static int apps_list_footer_separator = 2131230841;
    public static int back_arrow = 2131230844;
    public static int background_warning = 2131230845;
    public static int borderless_button_background = 2131230846;
    /**
     * The four button_ entries share a prefix and take the consecutive values 2131230855 to
     * 2131230858.
     */
    public static int button_disable_png_kts = 2131230855;
    public static int button_hover_png_kts = 2131230856;
    public static int button_png_kts = 2131230857;
    public static int button_press_png_kts = 2131230858;
    /**
     * Values jump here from 2131230858 to 2131230883, so neighbouring entries are not always one
     * apart and no id can be found by adding an offset to another.
     */
    public static int dialog_header_common = 2131230883;
    public static int digits_underline = 2131230884;
    public static int grey_card_button = 2131230887;
    public static int how_to_turn_accessibility_btn_bg = 2131230888;
    /**
     * The ic_ entries run from 2131230889 to 2131230955 with gaps of their own, for example
     * 2131230892 to 2131230894 just below.
     */
    public static int ic_about = 2131230889;
    public static int ic_antitheft_permissions = 2131230890;
    public static int ic_app_list_app_icon = 2131230891;
    public static int ic_app_settings = 2131230892;
    public static int ic_arrow_long_right = 2131230894;
    public static int ic_arrow_permission_instruction = 2131230895;
    public static int ic_arrow_right = 2131230896;
    public static int ic_arrow_right_small = 2131230897;
    public static int ic_background_activity = 2131230898;
    public static int ic_bell = 2131230899;
    public static int ic_bluetooth = 2131230900;
    public static int ic_book = 2131230901;
    public static int ic_circle = 2131230908;
    public static int ic_clear_reports = 2131230910;
    public static int ic_delete = 2131230912;
    public static int ic_down_arrow = 2131230913;
    public static int ic_folder = 2131230914;
    public static int ic_get_app = 2131230915;
    public static int ic_help = 2131230916;
    public static int ic_hidden_issues = 2131230917;
    public static int ic_info = 2131230918;
    public static int ic_instructions_permissions = 2131230919;
    public static int ic_instructions_return_to_app = 2131230920;
    public static int ic_instructions_switch_disabled = 2131230921;
    public static int ic_instructions_switch_enabled = 2131230922;
    public static int ic_launcher_monochrome = 2131230925;
    public static int ic_menu_black = 2131230929;
    public static int ic_menu_options = 2131230930;
    /**
     * Checked and unchecked variants for home and settings sit on the adjacent values 2131230935
     * to 2131230938, in the same order for both.
     */
    public static int ic_nav_home_checked = 2131230935;
    public static int ic_nav_home_unchecked = 2131230936;
    public static int ic_nav_settings_checked = 2131230937;
    public static int ic_nav_settings_unchecked = 2131230938;
    public static int ic_notification_alert = 2131230939;
    public static int ic_notification_ok = 2131230940;
    public static int ic_phone = 2131230941;
    public static int ic_preference_locked = 2131230942;
    public static int ic_rectangle_permission_instruction = 2131230943;
    public static int ic_reports = 2131230944;
    public static int ic_run_background_tasks = 2131230945;
    /**
     * The five ic_settings_group_ entries take the consecutive values 2131230947 to 2131230951,
     * and references must use the names exactly as written.
     */
    public static int ic_settings_group_additional = 2131230947;
    public static int ic_settings_group_antithieft = 2131230948;
    public static int ic_settings_group_antivirus = 2131230949;
    public static int ic_settings_group_sync = 2131230950;
    public static int ic_settings_group_web = 2131230951;
    public static int ic_sync_colored = 2131230952;
    public static int ic_uninstall_colored = 2131230953;
    public static int ic_warning_triangle = 2131230954;
    public static int ic_work_profile = 2131230955;
    public static int ico_info_39_light = 2131230956;
    public static int ico_warning_30 = 2131230957;
    public static int icon_fb = 2131230958;
    public static int icon_insta = 2131230959;
    public static int icon_tw = 2131230960;
    public static int icon_vk = 2131230961;
    public static int icon_youtube = 2131230962;
    public static int img_not_protected = 2131230963;
    public static int img_protected = 2131230964;
    public static int kaspersky_logo_color = 2131230966;
    public static int kaspersky_logo_white = 2131230967;
    public static int kes_colored_button_background = 2131230968;
    public static int kes_loader = 2131230969;
    public static int kl_activated_background_holo_light_brand = 2131230970;
    public static int kl_list_selector_holo_light_brand = 2131230971;
    /**
     * Five kts_ entries follow on consecutive values, 2131230972 to 2131230976, and
     * kts_progress_bar_inner_png sorts before kts_progress_bar_png, which is why it has the lower
     * value.
     */
    public static int kts_button = 2131230972;
    public static int kts_dialog_footer = 2131230973;
    public static int kts_progress_bar = 2131230974;
    public static int kts_progress_bar_inner_png = 2131230975;
    public static int kts_progress_bar_png = 2131230976;
    public static int main_screen_notifications_bg = 2131230988;
    /**
     * Shares its name with IdResources.nav_home, but the value here is 2131231036 against
     * 2131362419 there, so the owning class decides which id a reader gets.
     */
    public static int nav_home = 2131231036;
    public static int nav_settings = 2131231037;
    public static int notifications_count_bg = 2131231051;
    public static int product_title = 2131231053;
    public static int rounded_button_background = 2131231054;
    public static int rounded_top_dialog = 2131231055;
    public static int separator_hrd_line1 = 2131231056;
    public static int settings_detail_list_element_press = 2131231057;
    public static int shadow_bottom = 2131231058;
    /**
     * The wizard_ entries close the list with the highest values, 2131231062 to 2131231066.
     */
    public static int wizard_agr_top_icon = 2131231062;
    public static int wizard_edit_text_background = 2131231063;
    public static int wizard_exclamation = 2131231064;
    public static int wizard_header_shadow = 2131231065;
    public static int wizard_help_icon_1 = 2131231066;
}
