/*
 * General application preferences: a fixed table of keyed defaults handed to PrefsBase. It covers
 * the uninstaller target, password and activation data, UI toggles, subscription-by-SMS state,
 * wizard step flags, version markers, roaming and country. Items are addressed by position through
 * PrefsBase, as the other sections here show with getValue(index), so inserting or reordering
 * entries shifts every later index.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;

import com.evvania.kmsshared.KMSApplication;

public class GeneralSettings extends PrefsBase {
    /**
     * Each default's runtime class selects the stored value type through SettingItem's public
     * constructor: false makes a Boolean item and 0 or -1 an Integer item, while a literal 0L
     * would select the Long type. The roaming default is computed once, when the class is
     * initialised. Devices without the telephony feature get false; others get the
     * TelephonyManager roaming state at that moment.
     */
    private static final SettingItem<?>[] defaults = {
            new SettingItem("def_uninstaller_package", ""),
            new SettingItem("password_hash", ""),
            new SettingItem("def_uninstaller_class", ""),
            new SettingItem("general_activation_code", ""),
            new SettingItem("KEY_IMEI", ""),
            new SettingItem("general_blocked", false),
            new SettingItem("general_notifications", true),
            new SettingItem("general_sounds", true),
            new SettingItem("general_hints", true),
            new SettingItem("unused_boolean_setting", false),
            new SettingItem("general_widget_pp_enabled", true),
            new SettingItem("general_expired_notification_shown", false),
            new SettingItem("general_subscr_on", false),
            new SettingItem("general_subscr_sms_periods", 0),
            new SettingItem("general_subscr_sms_waiting", false),
            new SettingItem("general_subscr_sms_number", ""),
            new SettingItem("general_subscr_sms_count", 0),
            new SettingItem("general_subscr_sms_prefix", ""),
            new SettingItem("general_subscr_terms", ""),
            new SettingItem("general_subscr_confirm", 0),
            new SettingItem("general_subscr_terms_accepted", false),
            new SettingItem("general_subscr_verbose", true),
            new SettingItem("general_subscr_is_subscription_key", false),
            new SettingItem("general_subscr_notification", 0),
            new SettingItem("general_subscr_imsi", ""),
            new SettingItem("unused_general_recovery_code", ""),
            new SettingItem("general_cipher_key", ""),
            new SettingItem("general_password_string", ""),
            new SettingItem("general_welcome_completed", false),
            new SettingItem("general_key_settings_imported", false),
            new SettingItem("general_incompatible_apps_canceled", false),
            new SettingItem("general_workaround_step_completed", false),
            new SettingItem("general_final_step_completed", false),
            new SettingItem("general_show_web_registration_step_activity", true),
            new SettingItem("general_current_settings_version", -1),
            new SettingItem("general_current_eula_version", -1),
            new SettingItem("general_new_code_needed", false),
            new SettingItem("general_device_in_roaming",
                    KMSApplication.appContext.getPackageManager().hasSystemFeature(
                            PackageManager.FEATURE_TELEPHONY) ?
                            ((TelephonyManager) KMSApplication.appContext.getSystemService(
                                    Context.TELEPHONY_SERVICE)).isNetworkRoaming() : false),
            new SettingItem("general_country", ""),
    };

    /**
     * Every instance is built from the same static defaults array.
     */
    public GeneralSettings() {
        super(defaults);
    }

    /**
     * Overrides only to make save final; the behaviour is that of PrefsBase.save().
     */
    @Override
    public final void save() {
        super.save();
    }

}
