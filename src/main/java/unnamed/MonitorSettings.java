/*
 * Section holding the monitor mode, scan mode flags and clean mode values, all Integer settings.
 */
package unnamed;

public class MonitorSettings extends PrefsBase {
    private static final SettingItem<?>[] defaults = {
            new SettingItem("monitor_mode", 1),
            new SettingItem("monitor_scanModeFlags", 0),
            new SettingItem("monitor_cleanModeValues", 0),
    };

    public MonitorSettings() {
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
