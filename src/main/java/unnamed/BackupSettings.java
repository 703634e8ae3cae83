/*
 * Holds backup flags and values as a positional PrefsBase table, with typed getters for four of
 * the entries.
 */
package unnamed;

public final class BackupSettings extends PrefsBase {
    /**
     * Index order is the contract the getters rely on: index 0 must stay an Integer, and 11 to 13
     * must stay Booleans.
     */
    private static final SettingItem<?>[] DEFAULTS = new SettingItem[]{
            new SettingItem("backup_monitor_prev_value", 1), // 0
            new SettingItem("backup_as_mode_changed", false), // 1
            new SettingItem("backup_as_mode", 0), // 2
            new SettingItem("backup_at_watch_changed", false), // 3
            new SettingItem("backup_ap_mode", true), // 4
            new SettingItem("backup_at_mugshot_changed", false), // 5
            new SettingItem("backup_at_block_changed", false), // 6
            new SettingItem("backup_at_wipe_changed", false), // 7
            new SettingItem("backup_at_find_changed", false), // 8
            new SettingItem("backup_at_reset_changed", false), // 9
            new SettingItem("backup_sms_ap_mode", true), // 10
            new SettingItem("backup_ap_mode_changed", false), // 11
            new SettingItem("backup_sms_ap_mode_changed", false), // 12
            new SettingItem("backup_monitor_mode_changed", false), // 13
    };

    public BackupSettings() {
        super(DEFAULTS);
    }

    /**
     * The cast and unboxing assume index 0 still holds an Integer (default 1); a stored value of
     * another type throws ClassCastException.
     */
    public final int getMonitorPrevValue() {
        return (Integer) super.getValue(0);
    }

    /**
     * Reads index 11, default false; the getters for 12 and 13 follow the same pattern.
     */
    public final boolean isApModeChanged() {
        return (Boolean) super.getValue(11);
    }

    public final boolean isSmsApModeChanged() {
        return (Boolean) super.getValue(12);
    }

    public final boolean isMonitorModeChanged() {
        return (Boolean) super.getValue(13);
    }
}
