package appcontrol;

import com.evvania.endpoint.appfiltering.MissingApp;
import com.evvania.libadminkit.settings.appcontrol.AppControlEntry;

/**
 * Checks the apps that app-control entries name against the apps of one side of the device (the
 * personal space or the work profile).
 */
public interface AppChecker {
    /** Whether the app the entry names is there as the entry requires. */
    boolean matches(AppControlEntry entry);

    /**
     * What is missing for the entry, or null when its app is there as required. A checker that
     * can tell a wrong version from a missing app gives the reason; this one says not installed.
     */
    default MissingApp findMissingApp(AppControlEntry entry) {
        return matches(entry) ? null : new MissingApp(entry, MissingApp.Reason.NotInstalled, false, null);
    }

    default boolean isMissing(AppControlEntry entry) {
        return findMissingApp(entry) != null;
    }
}
