package unnamed;

import android.app.ActivityManager;
import android.content.Context;
import android.os.SystemClock;

import com.dorrarex.components.utils.PackageUtils;
import com.evvania.KisMainIntents;
import com.evvania.endpoint.appcontrol.AppControlPolicy;
import com.evvania.endpoint.appfiltering.AppFilteringController;
import com.evvania.endpoint.appfiltering.BlockedAppInfo;
import com.evvania.endpoint.appfiltering.ApplicationControl;
import com.evvania.endpoint.appfiltering.MissingApp;
import com.evvania.kmsshared.settings.ApplicationControlSettingsSection;
import com.evvania.libadminkit.settings.appcontrol.AppControlEntry;
import com.evvania.libadminkit.settings.appcontrol.AppControlMode;
import com.evvania.libadminkit.settings.appcontrol.AppControlType;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * The plugin's filtering state on the application's {@link AppFilteringController}: the lists,
 * the blocking rule and the block screen are the controller's; the rules are kept in the
 * application control settings. Packages the user let through stay uncontrolled for a while.
 */
public final class PluginFilteringState implements AppFilteringState {
    private final Context context;
    private final ControllerCallback callback;
    private final Map<String, Long> suppressedUntil = new HashMap<>();
    private AppFilteringController controller;

    public PluginFilteringState(Context context, ControllerCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    /** Fetched on first use, which loads its lists from the settings. */
    private synchronized AppFilteringController controller() {
        if (this.controller == null) {
            this.controller = KisMainIntents.appComponent.appFilteringControllerProvider.get();
            ((AppControlPolicy) this.controller.getAppControlInfoProvider()).updateAppLists();
        }
        return this.controller;
    }

    private ApplicationControlSettingsSection section() {
        return controller().getSettings().getApplicationControlSettings();
    }

    private boolean isSuppressed(String packageName) {
        synchronized (this.suppressedUntil) {
            Long until = this.suppressedUntil.get(packageName);
            return until != null && SystemClock.elapsedRealtime() < until;
        }
    }

    private void suppress(String packageName, long millis) {
        synchronized (this.suppressedUntil) {
            this.suppressedUntil.put(packageName, SystemClock.elapsedRealtime() + millis);
        }
    }

    private void storeEntries(Set<AppControlEntry> entries, AppControlMode mode) {
        ApplicationControlSettingsSection.Editor editor = section().edit();
        editor.putObject("ApplicationControlSettings", "appsList", entries);
        if (mode != null) {
            editor.putEnumValue("ApplicationControlSettings", "mode", mode);
            editor.putBoolean("ApplicationControlSettings", "blockEnabled", true);
        }
        editor.commit();
        reload();
    }

    /** Reads the lists from the settings again; before first use there is nothing to reload. */
    @Override
    public synchronized void reload() {
        if (this.controller != null) {
            ((AppControlPolicy) this.controller.getAppControlInfoProvider()).updateAppLists();
        }
    }

    @Override
    public void clear() {
        synchronized (this.suppressedUntil) {
            this.suppressedUntil.clear();
        }
    }

    /** Leaves the package uncontrolled for 10 minutes. */
    @Override
    public void addApp(String packageName) {
        suppress(packageName, 10 * 60 * 1000);
    }

    /** Leaves the package uncontrolled for 2 s, replacing a longer window set by addApp. */
    @Override
    public void removeApp(String packageName) {
        suppress(packageName, 2 * 1000);
    }

    /** Drops the package's rule from the stored list. */
    @Override
    public void allowApp(String packageName) {
        Set<AppControlEntry> entries = new LinkedHashSet<>(section().getAppsList());
        for (AppControlEntry entry : entries) {
            if (entry.packageName.equals(packageName)) {
                entries.remove(entry);
                break;
            }
        }
        storeEntries(entries, null);
    }

    /** Forces white-list mode with blocking on and drops all White entries. */
    @Override
    public void save() {
        Set<AppControlEntry> entries = new LinkedHashSet<>(section().getAppsList());
        entries.removeIf(entry -> entry.type == AppControlType.White);
        storeEntries(entries, AppControlMode.WhiteList);
    }

    @Override
    public boolean shouldBlock() {
        String currentPackage = PackageUtils.getCurrentProcessPackageName(this.context);
        return currentPackage != null && enforce(currentPackage, true);
    }

    /** Foreground packages get the block screen; blocked background packages are killed. */
    @Override
    public void lockAll() {
        PackageUtils.RunningServicesPackages packages = PackageUtils.getAllRunnungServicesPackages(this.context);
        for (String foregroundApp : packages.getForegroundProcesses()) {
            enforce(foregroundApp, false);
        }
        ActivityManager am = (ActivityManager) this.context.getSystemService(Context.ACTIVITY_SERVICE);
        for (String backgroundApp : packages.getBackgroundProcesses()) {
            if (am != null && !packages.getForegroundProcesses().contains(backgroundApp)
                    && !isSuppressed(backgroundApp) && controller().isBlockedPackage(backgroundApp)) {
                am.killBackgroundProcesses(backgroundApp);
            }
        }
    }

    private boolean enforce(String packageName, boolean showFrame) {
        if (isSuppressed(packageName) || packageName.equals(this.context.getPackageName())) {
            return false;
        }
        return controller().getApplicationBlocker().checkAndBlockPackage(packageName, showFrame, null);
    }

    /** Reports the missing apps; with none missing, periodic reporting ends. */
    @Override
    public void checkMissingApps() {
        controller().reportAllMissingApps();
        if (collectMissingApps().isEmpty()) {
            this.callback.onScheduleFinished();
        }
    }

    private Set<AppIdentity> identities(ApplicationControl.BanReason reason) {
        Set<AppIdentity> result = new HashSet<>();
        for (BlockedAppInfo app : controller().collectBlockedApps(reason)) {
            result.add(new AppIdentity(app.packageName, app.displayName));
        }
        return result;
    }

    @Override
    public Set getBlockedApps() {
        return identities(ApplicationControl.BanReason.Any);
    }

    @Override
    public Set<AppIdentity> getBlackListed() {
        return identities(ApplicationControl.BanReason.List);
    }

    @Override
    public Set<AppIdentity> getWhiteListed() {
        return identities(ApplicationControl.BanReason.Category);
    }

    @Override
    public Set<MissingApp> getMissingApps() {
        return Collections.unmodifiableSet(collectMissingApps());
    }

    /** Missing mandatory apps, only those with one of the given reasons when any are given. */
    @Override
    public LinkedHashSet collectMissingApps(MissingApp.Reason... reasons) {
        LinkedHashSet<MissingApp> result = new LinkedHashSet<>();
        for (MissingApp app : controller().getMissingAppsInfoManager().getCategoriesByType(AppControlType.Mandatory)) {
            if (reasons.length == 0 || Arrays.asList(reasons).contains(app.reason)) {
                result.add(app);
            }
        }
        return result;
    }

    /** The recommended entries. */
    @Override
    public Set<AppControlEntry> getEntries() {
        Set<AppControlEntry> result = new LinkedHashSet<>();
        for (AppControlEntry entry : section().getAppsList()) {
            if (entry.type == AppControlType.Recommended) {
                result.add(entry);
            }
        }
        return result;
    }
}
