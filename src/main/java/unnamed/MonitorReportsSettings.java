/*
 * Section with one Integer setting, monitorModeReports, which defaults to 1.
 */
package unnamed;

public final class MonitorReportsSettings extends PrefsBase {
    private static final SettingItem<?>[] defaults = {
            SettingItem.integerSetting("monitorModeReports", 1)
    };

    public MonitorReportsSettings() {
        super(defaults);
    }
}
