/*
 * License section: stores the license-check frequency and times, the last installed license and
 * activation facts, store product ids, and the reported subscription state. It also turns the
 * stored state number into a LicenseSubscriptionState.
 */
package unnamed;

import com.evvania.licensing.LicenseSubscriptionState;

import java.util.GregorianCalendar;

public final class LicenseSettings extends PrefsBase {
    /**
     * lr_last_scan_time defaults to the clock reading taken when the class is initialised, not to
     * a constant. Entry 13 must stay the subscription-state integer that
     * getLicenseSubscriptionState reads by index.
     */
    private static final SettingItem<?>[] defaults = {
            new SettingItem("lr_freq", 2),
            new SettingItem("lr_time", 0L),
            new SettingItem("lr_last_scan_time", new GregorianCalendar().getTimeInMillis()),
            new SettingItem("last_installed_license", 0),
            new SettingItem("last_type_was_trial", false),
            new SettingItem("last_successful_activation_2_url", ""),
            new SettingItem("license_product_was_activated", false),
            new SettingItem("license_free_license_installed_date", 0L),
            new SettingItem("license_play_buy_product_id", "kl1033ndafs"),
            new SettingItem("license_play_renew_product_id", "kl1033ncafr"),
            new SettingItem("license_play_install_date", 0L),
            new SettingItem("predefined_activation_code", ""),
            SettingItem.booleanSetting("commercial_license_installed_once", false),
            SettingItem.integerSetting("license_subscription_state_reported", -1), //The state is not defined yet
            SettingItem.booleanSetting("license_subscription_grace_period_reported", false)

    };

    public LicenseSettings() {
        super(defaults);
    }

    public final LicenseSubscriptionState getLicenseSubscriptionState() {
        // Item 13 is license_subscription_state_reported, read here as an enum ordinal.
        int state = (Integer) getValue(13);
        // Out-of-range numbers, including the -1 default, map to NotDefined. For example, -1 gives
        // NotDefined, while 2 gives values()[2], the third constant.
        if (state < 0 || state >= LicenseSubscriptionState.values().length)
            return LicenseSubscriptionState.NotDefined;
        else
            return LicenseSubscriptionState.values()[state];
    }
}
