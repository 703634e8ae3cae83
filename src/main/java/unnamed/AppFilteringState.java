/*
 * Contract for a filtering state that tracks listed, blocked and missing apps and decides
 * blocking; the plugin calls reload after creating one, clear on disable, lockAll then shouldBlock
 * on each check, and checkMissingApps on each report.
 */
package unnamed;

import com.evvania.endpoint.appfiltering.MissingApp;
import com.evvania.libadminkit.settings.appcontrol.AppControlEntry;

import java.util.LinkedHashSet;
import java.util.Set;

public interface AppFilteringState {
    LinkedHashSet collectMissingApps(MissingApp.Reason... reasonArr);

    void reload();

    void addApp(String packageName);

    void clear();

    void removeApp(String packageName);

    void save();

    void allowApp(String packageName);

    boolean shouldBlock();

    void lockAll();

    void checkMissingApps();

    Set getBlockedApps();

    Set<AppIdentity> getBlackListed();

    Set<AppIdentity> getWhiteListed();

    Set<MissingApp> getMissingApps();

    Set<AppControlEntry> getEntries();
}
