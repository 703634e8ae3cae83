/*
 * Rating-prompt state section. rateRunTime defaults to ten days after the class is initialised: 10
 * × 24 × 3600 × 1000 ms = 864,000,000 ms, computed in long arithmetic because of the 1000L factor.
 */
package unnamed;

public final class RateSettings extends PrefsBase {
    private static final SettingItem<?>[] defaults = {
            new SettingItem("rateRunTime", System.currentTimeMillis() + 10 * 24 * 3600 * 1000L),
            new SettingItem("rateShowDialog", false),
            new SettingItem("rateMalwareCount", 0),
            new SettingItem("ratePhishingCount", 0),
            new SettingItem("rateState", 0),
    };

    public RateSettings() {
        super(defaults);
    }
}
