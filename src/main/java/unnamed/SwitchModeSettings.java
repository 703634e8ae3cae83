/*
 * Section holding the mode-switch state and which data kinds the switch covers: contacts, SMS,
 * calls, incoming calls and incoming SMS. It also holds the timeout settings.
 */
package unnamed;

public final class SwitchModeSettings extends PrefsBase {
    /**
     * All items are Boolean except timeout, which is a Long because its default is written as -1L.
     */
    private final static SettingItem<?>[] defaults = {
            new SettingItem("mode_changed", false),
            new SettingItem("current_mode", false),
            new SettingItem("contacts", true),
            new SettingItem("sms", true),
            new SettingItem("calls", true),
            new SettingItem("incomming_calls", false),
            new SettingItem("incomming_sms", false),
            new SettingItem("switch_timeout", false),
            new SettingItem("switch_sms", false),
            new SettingItem("timeout", -1L),
            new SettingItem("auto_sync_state_on_pp_enabled", false)
    };

    public SwitchModeSettings() {
        super(defaults);
    }
}
