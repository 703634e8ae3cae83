package accessibilitystate;

import com.evvania.kmsshared.settings.SettingsProvider;
import com.evvania.kmsshared.settings.SystemManagementSettingsSection;

/**
 * The stored accessibility flags: whether the service was on at the last report, and which screen
 * (0 other, 1 first-run wizard, 2 issue) last sent the user to the accessibility settings.
 */
public final class AccessibilityPrefs {
    public final SettingsProvider settingsProvider;

    public AccessibilityPrefs(SettingsProvider settingsProvider) {
        this.settingsProvider = settingsProvider;
    }

    private SystemManagementSettingsSection section() {
        return (SystemManagementSettingsSection) settingsProvider.getSystemManagementSettings();
    }

    public boolean isStoredEnabled() {
        return section().isAccessibilityEnabledOnLastReport();
    }

    public void setStoredEnabled(boolean enabled) {
        section().edit().setAccessibilityEnabledOnLastReport(enabled).commit();
    }

    public int getActionType() {
        return section().getAccessibilityReportEventWaitingFor();
    }

    public void setActionType(int actionType) {
        section().edit().setAccessibilityReportEventWaitingFor(actionType).commit();
    }
}
