package provisioning;

/**
 * Recognises the system settings screens from which the accessibility service of the app can be
 * turned off, and remembers the last such screen seen.
 */
public final class ClassNameMatcher {
    /** Activity and fragment classes of the accessibility pages of the system settings. */
    public static final String[] CLASS_NAMES = {
            "com.android.settings.SubSettings",
            "com.android.settings.Settings$AccessibilitySettingsActivity",
            "com.android.settings.Settings$AccessibilityDetailsSettingsActivity",
            "com.android.settings.accessibility.AccessibilitySettings",
            "com.android.settings.accessibility.ToggleAccessibilityServicePreferenceFragment",
            "com.android.settings.accessibility.AccessibilityDetailsSettingsFragment",
            "com.samsung.accessibility.Activities$InstalledServicesActivity",
            "com.samsung.accessibility.core.winset.activity.SubSettings",
            "com.android.settingsaccessibility.SettingsAccessibilityActivity",
    };

    /** The short name of the app, as the settings pages show it. */
    public final String appName;
    public final boolean isTablet;
    /** The last recognised settings class; it stays set once one was seen. */
    public String matchedClassName;

    public ClassNameMatcher(String appName, boolean isTablet) {
        this.appName = appName;
        this.isTablet = isTablet;
    }

    public boolean isMatched() {
        return matchedClassName != null;
    }
}
