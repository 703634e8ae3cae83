/*
 * Holds int values under fixed names, all public static and not final. Any code in the process can
 * read or reassign them, and a reassignment is seen by every later reader. Because they are not
 * compile-time constants, callers read the current value at run time. They also cannot serve as
 * switch case labels, so comparisons must use if chains or equals tests.
 */
package wizard.ui;

/**
 * Abstract so it cannot be instantiated; it is used only through its static fields.
 */
public abstract class ViewIds {

    /**
     * Reading ViewIds.show_eula yields 2131362602 until some code assigns it a new value.
     */
    public static int show_eula = 2131362602;
    public static int text_skip_connection = 2131362683;
    public static int agreements_and_conditions = 2131361881;
    public static int linearLayoutBkg = 2131362322;
    public static int wizard_license_info_text = 2131362777;
    public static int logo_image = 2131362345;
    public static int password_edit = 2131362478;
    public static int ConnectButton = 2131361797;
    public static int show_gdpr_ksn = 2131362605;
    public static int show_gdpr_ga = 2131362604;
    /**
     * btnNext, continueBtn, button_next, wizard_button_continue and permission_step_continueBtn
     * are separate fields with different values, so code must name the exact field it means.
     */
    public static int btnNext = 2131361959;
    public static int background_activity_permission_layout = 2131361945;
    public static int privacy_policy_confirmation = 2131362499;
    public static int notifications_permission_layout = 2131362447;
    public static int TextInfo = 2131361816;
    public static int applicationIcon = 2131361900;
    public static int usage_motivation_text = 2131362734;
    public static int wizard_license_skip = 2131362779;
    public static int wizard_sc_additional_info = 2131362780;
    public static int install_certificate_button = 2131362235;
    public static int instruction = 2131362236;
    public static int TextTitle = 2131361817;
    public static int eula_required_permissions_explanation_head = 2131362132;
    /**
     * gdpr_ga_check_box and gdpr_ksn_check_box hold different values and are not interchangeable.
     */
    public static int gdpr_ga_check_box = 2131362176;
    public static int applicationName = 2131361902;
    public static int not_necessary = 2131362441;
    public static int wizard_license_open_connection_parameters = 2131362778;
    public static int divider = 2131362091;
    public static int wizard_license_activation_btn_layout = 2131362775;
    public static int wizard_license_connection_retry = 2131362776;
    public static int how_to_accessibility_btn = 2131362207;
    public static int gdpr_ksn_check_box = 2131362178;
    public static int wizard_ee_settings_btn_layout = 2131362766;
    public static int eula_check_box = 2131362128;
    public static int wizard_certificate_install_button_layout = 2131362763;
    public static int emailLayout = 2131362113;
    public static int frw_run_background_tasks_permission_layout = 2131362174;
    public static int wizard_incompatible_apps_btn_layout = 2131362770;
    public static int title_shadow = 2131362698;
    public static int wizard_info_step_3 = 2131362774;
    public static int top_logo = 2131362707;
    public static int serverTitle = 2131362589;
    public static int root_scroll = 2131362544;
    public static int root_content = 2131362543;
    public static int portLayout = 2131362492;
    public static int wizard_button_continue = 2131362762;
    public static int wizard_info_step_2 = 2131362773;
    public static int how_to_accessibility_btn_text = 2131362208;
    public static int wizard_button_bar_divider = 2131362761;
    public static int eula_phone_permission_explanation = 2131362130;
    public static int groupLayout = 2131362192;
    public static int how_to_accessibility_icon = 2131362209;
    /**
     * scrollView1 and scrollView are separate fields with distinct values.
     */
    public static int scrollView1 = 2131362566;
    public static int wizard_header_text = 2131362769;
    public static int permissions_explanation_stub = 2131362485;
    public static int wizard_info_step_1 = 2131362772;
    public static int wizard_admin_info_button_layout = 2131362758;
    /**
     * eula_confirmation, eula_check_box and show_eula differ in value, so each must be referenced
     * by its own name.
     */
    public static int eula_confirmation = 2131362129;
    public static int wizard_accessibility_skip = 2131362757;
    public static int continueBtn = 2131362026;
    public static int purposes_list_text = 2131362508;
    public static int groupEdit = 2131362191;
    public static int scrollView = 2131362565;
    public static int emailEdit = 2131362112;
    public static int groupTitle = 2131362193;
    public static int button_next = 2131361991;
    public static int serverEdit = 2131362587;
    public static int applicationMainLayout = 2131361901;
    public static int eula_bluetooth_permission_layout = 2131362127;
    public static int wizard_button_bar = 2131362760;
    public static int antivirus_perm_layout = 2131361896;
    public static int wizard_incompatible_apps_list = 2131362771;
    public static int serverLayout = 2131362588;
    public static int eula_phone_permission_explanation_text = 2131362131;
    /**
     * how_to_accessibility_icon_arrow_right and how_to_accessibility_icon are distinct entries.
     */
    public static int how_to_accessibility_icon_arrow_right = 2131362210;
    public static int permission_step_continueBtn = 2131362484;
    public static int infoText = 2131362232;
    public static int portTitle = 2131362493;
    public static int wizard_accessibility_buttons_bar = 2131362756;
    public static int portEdit = 2131362491;
    public static int pp_check_box = 2131362496;
    public static int open_pp = 2131362452;
    /**
     * No two fields here share a value. A new field needs a value not already used, or a
     * comparison against it would match two names.
     */
    public static int emailTitle = 2131362114;
}
