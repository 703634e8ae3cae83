/*
 * Holds integer identifiers for color resources as public static non-final fields, so any code can
 * read or overwrite them and they are never inlined at compile time. The fields fall into groups
 * by name, such as the selector entries and the mt_marina_ entries, and the abstract class has
 * only static members.
 */
package com.dorrarex.view;

public abstract class ColorResources {
    /**
     * Numbering is not contiguous: after the first field it jumps from 2131099681 to 2131099696,
     * so one ID cannot be derived from another by adding an offset.
     */
    public static int borderless_button_text_color_selector = 2131099681;
    public static int checkbox_color = 2131099696;
    public static int colored_button_color_selector = 2131099697;
    public static int colored_button_text_color_selector = 2131099698;
    /**
     * From here to mt_marina_white the values are contiguous, each one above the previous, and
     * follow the alphabetical order of the names.
     */
    public static int mt_marina_500 = 2131100361;
    public static int mt_marina_agreements_tablet_background = 2131100362;
    public static int mt_marina_alert_critical_toolbar = 2131100363;
    public static int mt_marina_alert_warning_toolbar = 2131100364;
    public static int mt_marina_background_warning = 2131100365;
    public static int mt_marina_black = 2131100366;
    public static int mt_marina_black_text_color_disabled = 2131100367;
    public static int mt_marina_borderless_btn_disabled_text_color = 2131100368;
    public static int mt_marina_colored_button_background_color = 2131100369;
    public static int mt_marina_colored_button_background_color_disabled = 2131100370;
    public static int mt_marina_colored_button_disabled_text_color = 2131100371;
    public static int mt_marina_colored_button_text_color = 2131100372;
    public static int mt_marina_compliance_issue_header_text = 2131100373;
    public static int mt_marina_dark_blue = 2131100374;
    public static int mt_marina_divider_color = 2131100375;
    public static int mt_marina_gray_color = 2131100376;
    public static int mt_marina_green = 2131100377;
    public static int mt_marina_horizontal_progress_bar_primary = 2131100378;
    public static int mt_marina_horizontal_progress_bar_secondary = 2131100379;
    /**
     * Issue colors come in levels, and each level's color is followed directly by its _button ID;
     * mt_marina_issue_secondary_button stands alone with no plain partner.
     */
    public static int mt_marina_issue_critical = 2131100380;
    public static int mt_marina_issue_critical_button = 2131100381;
    public static int mt_marina_issue_normal = 2131100382;
    public static int mt_marina_issue_normal_button = 2131100383;
    public static int mt_marina_issue_secondary_button = 2131100384;
    public static int mt_marina_issue_warning = 2131100385;
    public static int mt_marina_issue_warning_button = 2131100386;
    public static int mt_marina_light_alternative = 2131100387;
    public static int mt_marina_light_disabled = 2131100388;
    public static int mt_marina_light_unchecked_state = 2131100389;
    public static int mt_marina_primary_color = 2131100390;
    public static int mt_marina_primary_time_sensitive_color = 2131100391;
    public static int mt_marina_primary_time_sensitive_color_reversed = 2131100392;
    public static int mt_marina_progress_color = 2131100393;
    public static int mt_marina_red = 2131100394;
    public static int mt_marina_ripple_button_color_light = 2131100395;
    public static int mt_marina_secondary_color = 2131100396;
    public static int mt_marina_time_sensitive_gray_color_not_transparent = 2131100397;
    public static int mt_marina_time_sensitive_not_protected = 2131100398;
    public static int mt_marina_time_sensitive_protected = 2131100399;
    public static int mt_marina_time_sensitive_secondary_color = 2131100400;
    public static int mt_marina_toolbar_background = 2131100401;
    public static int mt_marina_white = 2131100402;
    /**
     * The closing four fields leave gaps again; only the two nav_menu_ entries are adjacent.
     */
    public static int nav_menu_icon_color_selector = 2131100458;
    public static int nav_menu_item_text_color_land = 2131100459;
    public static int password_toggle_tint_selector = 2131100462;
    public static int transparent_solid_button_color_selector = 2131100485;
}
