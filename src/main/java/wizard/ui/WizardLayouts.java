/*
 * Named int values, public static and mutable, following the same pattern as ViewIds: read at run
 * time, so they are unusable as switch labels.
 */
package wizard.ui;

public abstract class WizardLayouts {
    public static int wizard_agreements = 2131558602;
    public static int wizard_license_activation = 2131558609;
    public static int wizard_logo = 2131558610;
    public static int wizard_info_steps = 2131558608;
    public static int wizard_administrator_info = 2131558601;
    public static int wizard_certificate_install = 2131558603;
    public static int wizard_accessibility = 2131558600;
    public static int wizard_incompatible_apps_kts = 2131558607;
    /**
     * wizard_incompatible_apps_item and wizard_incompatible_apps_kts are separate fields with
     * different values.
     */
    public static int wizard_incompatible_apps_item = 2131558606;
    public static int wizard_ee_settings = 2131558605;
    public static int wizard_password_dialog_view = 2131558611;
    public static int wizard_permission_explanation = 2131558612;
    public static int wizard_required_permissions = 2131558613;
    public static int wizard_work_profile_file_permissions = 2131558614;
}
