/*
 * Declares the antivirus settings as a positional table of keyed defaults passed to PrefsBase;
 * each entry's position is the index used to read or write it.
 */
package unnamed;

import java.util.GregorianCalendar;

public class AntivirusSettings extends PrefsBase {
    /**
     * Defaults are built once, when the class loads. The last scan time at index 8 takes the clock
     * reading at that moment, not at each construction, while the other time stamps default to 0.
     */
    private static final SettingItem<?>[] DEFAULTS = {
            new SettingItem("av_scanModeFlags", 0), // 0
            new SettingItem("av_tryCure", true), // 1
            new SettingItem("av_cleanModeValues", 0), // 2
            new SettingItem("av_checkArchives", true), // 3
            new SettingItem("av_start_freq", 2), // 4
            new SettingItem("av_time", 0L), // 5
            new SettingItem("av_day", 2), // 6
            new SettingItem("av_install_flag", true), // 7
            new SettingItem("av_last_scan_time", new GregorianCalendar().getTimeInMillis()), // 8
            new SettingItem("av_cloud_check", true), // 9
            new SettingItem("av_prev_cloud_check", true), // 10
            new SettingItem("av_check_riskware", true), // 11
            new SettingItem("av_realCleanModeValues", 0), // 12
            new SettingItem("av_last_full_scan_time", 0L), // 13
            new SettingItem("av_not_scanned_app_count", 0), // 14
            new SettingItem("av_last_known_theats_count", 6009578L), // 15
            new SettingItem("av_last_scan_date", 0L), // 16
            new SettingItem("av_last_scan_files_count", 0), // 17
            new SettingItem("av_last_scan_threats_count", 0), // 18
    };


    public AntivirusSettings() {
        super(DEFAULTS);
    }
}
