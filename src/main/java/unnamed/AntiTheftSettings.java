/*
 * Defines the anti-theft preference set as a positional table of keyed defaults handed to
 * PrefsBase, where each entry's index is the number other code passes to read or write it.
 * Construction replaces the default of the block text entry with a localized string from the
 * application resources. The static helpers either throw UnsupportedOperationException or return
 * an empty string.
 */
package unnamed;

import android.content.Context;

import com.evvania.kmsshared.KMSApplication;

import java.util.Date;

public class AntiTheftSettings extends PrefsBase {

    /**
     * A Date at time zero, used as the default for the last sync time at index 21.
     */
    public static final Date EPOCH = new Date(0);

    /**
     * Entry order is the index contract: inserting or reordering an item shifts every index after
     * it. The final, unnumbered entry sits at index 32.
     */
    private static final SettingItem<?>[] DEFAULTS = new SettingItem<?>[]{
            new SettingItem("at_sms_block_enabled", true), // 0
            new SettingItem("at_block_text", ""), // 1
            new SettingItem("at_sms_clean_enabled", true), // 2
            new SettingItem("at_sim_watch_enabled", false), // 3
            new SettingItem("at_sim_watch_phone_number", ""), // 4
            new SettingItem("at_sim_watch_block_device", false), // 5
            new SettingItem("at_sms_find_enabled", true), // 6
            new SettingItem("at_sim_watch_current_imsi", ""), // 7
            new SettingItem("sms_find_on_off_available", false), // 8
            new SettingItem("sms_find_request_counter", 0), // 9
            new SettingItem("sms_find_wifi_state", false), // 10
            new SettingItem("sms_find_gps_state", false), // 11
            new SettingItem("last_preblock_time", 0L), // 12
            new SettingItem("at_sms_full_wipe_enabled", true), // 13
            new SettingItem("at_sms_delete_userdata_enabled", true), // 14
            new SettingItem("at_sim_watch_imsi_inited", false), // 15
            new SettingItem("mugshot_enabled", true), // 16
            new SettingItem("at_sms_find_email_address", ""), // 17
            new SettingItem("at_sim_watch_email_address", ""), // 18
            new SettingItem("blocked_with_empty_imsi", false), // 19
            new SettingItem("at_email_validated", false), // 20
            SettingItem.dateSetting("at_last_sync_time", EPOCH), // 21
            new SettingItem("at_sync_interval_minutes", 0), // 22
            new SettingItem("at_common_email", ""), // 23
            new SettingItem("at_c2dm_reg_id", ""), // 24
            SettingItem.longSetting("at_c2dm_back_off", Long.valueOf(30000L)), // 25
            new SettingItem("at_agr_ver", 0), // 26
            new SettingItem("at_device_just_booted", false), // 27
            new SettingItem("alarm_enabled", true), // 28
            new SettingItem("unblock_enabled", true), // 29
            new SettingItem("at_c2dm_sender_id", ""), // 30
            new SettingItem("at_c2dm_registration_id_reported", true), // 31
            new SettingItem("at_mugshot_requested", false),
    };

    public AntiTheftSettings() {
        super(DEFAULTS);

        // The localized default is assigned only after super(DEFAULTS) returns. Whatever the base
        // constructor reads from item 1 is therefore "" on the first construction, and the text
        // left by the previous construction after that.
        SettingItem setting = DEFAULTS[1];
        // Requires the KMSApplication instance to exist, since its resources supply the text.
        Context context = KMSApplication.getInstance();
        String defaultText = context.getString(com.evvania.R.string.str_sms_block_default_text);
        // DEFAULTS is static, so every construction rewrites this shared item.
        setting.defaultValue = defaultText;
    }

    public AntiTheftSettings(Context context) {
        this();
    }

    /**
     * Always throws, so a caller stops here unless it catches the exception.
     */
    public static void throwAccountExpirationUnsupported() {
        throw new UnsupportedOperationException("Account expiration is not supported in KES");
    }

    public static void throwPortalUnsupported() {
        throw new UnsupportedOperationException("Portal is not supported in KES");
    }

    public static String getEmptyValue() {
        return "";
    }
}
