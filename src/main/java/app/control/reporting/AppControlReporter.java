package app.control.reporting;

import com.evvania.endpoint.appfiltering.MissingApp;
import com.evvania.libadminkit.settings.appcontrol.AppControlCategoryType;
import com.evvania.libadminkit.settings.appcontrol.AppControlMode;

import java.util.Set;

/**
 * Sends app control events to the administration server reports.
 */
public interface AppControlReporter {
    /** Reports that a package breaks the app control rules of the given mode. */
    void reportViolation(String packageName, AppControlMode mode, AppControlCategoryType appCategory);

    /** Reports missing apps, with one event code for apps not installed and one for the rest. */
    void reportMissingApps(Set<MissingApp> apps, int reasonNotInstalledEventCode, int reasonNotEnabledEventCode);
}
