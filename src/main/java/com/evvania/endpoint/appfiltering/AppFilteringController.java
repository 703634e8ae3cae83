/*
 * Decides whether a package must be blocked by combining explicit per-package entries,
 * cloud-derived categories and the list mode read from the settings section. applySettings pulls
 * the settings into in-memory sets, either through reload or through the settings-changed
 * subscription. whiteApps, blackApps and appEntries are guarded by lock, while categories is
 * replaced as a whole by a background categorization pass. reload must run before the enforcement
 * or query methods, because mode, categoryEntries and the package sets stay null until
 * applySettings has run. Enforcement goes through enforceOnProcess, and the query methods reuse
 * the same rule through buildAppInfo.
 */
package com.evvania.endpoint.appfiltering;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.SystemClock;
import android.util.Log;

import com.google.common.base.Predicate;
import com.google.common.collect.Iterables;
import com.google.common.collect.Maps;
import com.google.common.collect.Sets;
import com.google.common.eventbus.Subscribe;
import com.dorrarex.components.dto.DataTransferObjectException;
import com.dorrarex.components.dto.JsonDataTransferObject;
import com.dorrarex.components.io.SafeFileStorage;
import com.dorrarex.components.utils.PackageUtils;
import com.norsavia.appcategorizer.AppCategorizer;
import com.evvania.endpoint.appfiltering.gui.ApplicationLockActivity;
import com.evvania.endpoint.appfiltering.gui.OnScreenStartActivity;
import com.evvania.endpoint.compliance.AppsActivity;
import com.evvania.endpoint.compliance.InstalledPackages$Action;
import com.evvania.endpoint.compliance.InstalledPackages$ChangedEvent;
import com.evvania.kmsdaemon.ConnectivityStateReceiver$ConnectivityStateChangedEvent;
import com.evvania.kmsshared.KMSLog;
import com.evvania.kmsshared.reports.Reports;
import com.evvania.kmsshared.settings.ApplicationsControlSettings;
import com.evvania.kmsshared.settings.ApplicationsControlSettings$Changed;
import com.evvania.libadminkit.settings.appcontrol.AppControlCategory;
import com.evvania.libadminkit.settings.appcontrol.AppControlCategoryEntry;
import com.evvania.libadminkit.settings.appcontrol.AppControlCategoryType;
import com.evvania.libadminkit.settings.appcontrol.AppControlData$Mode;
import com.evvania.libadminkit.settings.appcontrol.AppControlEntry;
import com.evvania.libadminkit.settings.appcontrol.AppControlType;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import unnamed.AppCategoryMapper;
import unnamed.AppContext;
import unnamed.AppControlTypePredicate;
import unnamed.AppFilteringState;
import unnamed.AppIdentity;
import unnamed.AppUtils;
import unnamed.AppsStateListener;
import unnamed.EnumIdMapper;
import unnamed.LastRunTracker;
import unnamed.MdmManager;
import unnamed.NetworkCheckTask;
import unnamed.PluginControllerCallback;
import unnamed.SettingsHolder;

public final class AppFilteringController implements AppFilteringState {
    public Context mContext;
    private AppsStateListener appsStateListener;

    /**
     * Guards whiteApps, blackApps, appEntries and blackAppsFromFile, so a reader never sees a set
     * that reloadEntries is still filling.
     */
    private final Object lock = new Object();
    private volatile boolean allowSystemAppsInWhiteList;
    private volatile boolean allowExclusion;
    /**
     * Contents of black_apps.dat as last restored, replaced by an empty set when the restore
     * returns null.
     */
    private HashSet blackAppsFromFile;
    /**
     * Packages from entries of type Recommended, White or Mandatory; rebuilt by reloadEntries and
     * edited in place by allowApp and save.
     */
    private HashSet<String> whiteApps;
    private HashSet<String> blackApps;
    /**
     * Per-package elapsedRealtime deadlines written by addApp and removeApp; isControlled asks
     * isCooldownOver on this tracker and exempts the package while the cooldown is not over.
     */
    private final LastRunTracker launchSuppressTimes;
    /**
     * Deadlines written after each report, checked by reportBlockedApp through isCooldownOver
     * before the same package is reported again.
     */
    private final LastRunTracker reportSuppressTimes;
    private ApplicationsControlSettings settings;
    private AppControlData$Mode mode;
    private Set<AppControlCategoryEntry> categoryEntries;

    /**
     * Volatile because categorizeInstalledApps swaps in a new map from a scheduler task while
     * findCategoryEntry reads the reference without any lock.
     */
    private volatile HashMap<String, AppControlCategory> categories;
    /**
     * Ordered entries from the settings; allowApp and save rewrite this set and serialize it back
     * into settings value 1.
     */
    private LinkedHashSet<AppControlEntry> appEntries;

    /**
     * Wall-clock ms of the last categorization pass in which no lookup failed, persisted under
     * lastSuccessfulAppCategorizeTime; 0 makes the next one-day check in reload schedule a pass.
     */
    private volatile long lastCategorizeTime;
    /**
     * Current or finished categorization; scheduleCategorization submits a new task only when this
     * is null or done.
     */
    private Future<?> updateTask;

    public AppFilteringController(Context context, PluginControllerCallback appsStateListener) {
        this.mContext = context;
        this.settings = (ApplicationsControlSettings) SettingsHolder.instance.getSection(13);
        this.launchSuppressTimes = new LastRunTracker();
        this.reportSuppressTimes = new LastRunTracker();
        this.appsStateListener = appsStateListener;

        // loadCategories throws before the preference read, so a parse failure leaves categories
        // empty and lastCategorizeTime at 0, and the next reload schedules a pass.
        try {
            this.categories = loadCategories();
            SharedPreferences prefs = this.mContext.getSharedPreferences("app-filtering-controller", Context.MODE_PRIVATE);
            this.lastCategorizeTime = prefs.getLong("lastSuccessfulAppCategorizeTime", 0);
        } catch (DataTransferObjectException e) {
            KMSLog.d("KES App Filtering", e.getMessage());
            this.categories = Maps.newHashMap();
        }
    }

    /**
     * Needs reloadEntries to have run first; before that whiteApps is null.
     */
    private boolean isWhiteListed(String packageName) {
        synchronized (lock) {
            return whiteApps.contains(packageName);
        }
    }

    private boolean isBlackListed(String packageName) {
        synchronized (lock) {
            return blackApps.contains(packageName);
        }
    }

    @Override
    public final void reload() {
        // Registering subscribes the @Subscribe handlers below; the direct onSettingsChanged call
        // then applies the settings synchronously, and on the first call reports a change because
        // every previous value is null.
        AppContext.getComponentHub().register(this);
        onSettingsChanged(null);

        // One day is 86,400,000 ms; with lastCategorizeTime 0 the difference is the whole epoch
        // time, so a smart pass is queued.
        long periodicCheckTimeout = TimeUnit.MILLISECONDS.convert(1, TimeUnit.DAYS);
        if (System.currentTimeMillis() - this.lastCategorizeTime > periodicCheckTimeout) {
            scheduleCategorization(true);
        }
    }

    @Override
    public final void clear() {
        // Only stops event delivery; the sets and mode loaded so far stay in memory.
        AppContext.getComponentHub().unregister(this);
    }

    @Override
    public final void addApp(String packageName) {
        // Exempts the package from control for 10 * 60 * 1000 = 600,000 ms of elapsedRealtime,
        // replacing any earlier deadline.
        this.launchSuppressTimes.timestamps.put(packageName, SystemClock.elapsedRealtime() + 10 * 60 * 1000);
    }

    @Override
    public final void removeApp(String packageName) {
        // Overwrites the deadline with 2,000 ms, which also shortens any ten-minute exemption left
        // by addApp.
        this.launchSuppressTimes.timestamps.put(packageName, SystemClock.elapsedRealtime() + 2 * 1000);
    }

    @Override
    public final void allowApp(String packageName) {
        synchronized (this.lock) {
            // Needs mode to be set by reload; any mode other than the two cases leaves both sets
            // unchanged.
            switch (this.mode) {
                case BlackList:
                    this.blackApps.add(packageName);
                    break;
                case WhiteList:
                    this.whiteApps.remove(packageName);
                    break;
            }
            // Only the first entry for the package is removed; the break is required because
            // continuing the for-each after remove would throw ConcurrentModificationException.
            for (AppControlEntry entry : this.appEntries) {
                if (entry.packageName.equals(packageName)) {
                    this.appEntries.remove(entry);
                    break;
                }
            }
            // The class monitor serializes this write with applySettings, which reads the settings
            // under the same monitor.
            synchronized (ApplicationsControlSettings.class) {
                this.settings.setValue(1, AppUtils.serializeEntries(this.appEntries));
                this.settings.save();
            }
        }
    }

    @Override
    public final void save() {
        synchronized (this.lock) {
            this.mode = AppControlData$Mode.WhiteList;
            this.whiteApps.clear();
            this.allowExclusion = false;
            synchronized (ApplicationsControlSettings.class) {
                this.settings.setValue(0, EnumIdMapper.getId(this.mode));
                // Iterator.remove drops every White entry without the
                // ConcurrentModificationException a for-each removal would cause.
                Iterator<AppControlEntry> iterator = this.appEntries.iterator();
                while (iterator.hasNext()) {
                    if (iterator.next().type == AppControlType.White) {
                        iterator.remove();
                    }
                }

                this.settings.setValue(1, AppUtils.serializeEntries(this.appEntries));
                this.settings.setValue(2, false);
                this.settings.save();
            }
        }
    }

    @Override
    public final boolean shouldBlock() {
        // A null package name means the current process could not be resolved, and nothing is
        // blocked.
        String currentPackage = PackageUtils.getCurrentProcessPackageName(this.mContext);
        return currentPackage == null ? false : enforceOnProcess(currentPackage, AppFilteringController$ComponentType.Activity);
    }

    @Override
    public final void lockAll() {
        PackageUtils.RunningServicesPackages packages = PackageUtils.getAllRunnungServicesPackages(this.mContext);
        List<String> backgroundProcesses = packages.getBackgroundProcesses();
        List<String> foregroundProcesses = packages.getForegroundProcesses();

        // Foreground packages are handled first, and a package in both lists is handled only as a
        // foreground service. It then gets a screen rather than a process kill.
        for (String foregroundApp : foregroundProcesses) {
            enforceOnProcess(foregroundApp, AppFilteringController$ComponentType.ForegroundService);
        }

        for (String backgroundApp : backgroundProcesses) {
            if (!foregroundProcesses.contains(backgroundApp)) {
                enforceOnProcess(backgroundApp, AppFilteringController$ComponentType.BackgroundService);
            }
        }
    }

    private boolean enforceOnProcess(String packageName, AppFilteringController$ComponentType componentType) {
        // White is tested first, so a package in both sets counts as White and is never blocked by
        // the list rule.
        AppControlType appControlType = this.isWhiteListed(packageName) ? AppControlType.White :
                (this.isBlackListed(packageName) ? AppControlType.Black : null);

        AppControlCategoryEntry categoryEntry = this.findCategoryEntry(packageName);
        AppControlCategoryType categoryType = categoryEntry != null ? categoryEntry.type : null;

        // The report is sent before allowExclusion is tested, so a matching app is still reported
        // when exclusion is allowed and nothing is enforced. The method returns true only when a
        // screen was started or a kill was requested.
        if (shouldApplyRule(this.mode, appControlType, categoryType) && this.isControlled(packageName)) {
            this.reportBlockedApp(packageName);
            boolean isSystemApp = this.isSystemApp(packageName);
            if (!this.allowExclusion) {
                switch (componentType) {
                    case Activity:
                        this.launchBlockScreen(packageName, componentType, isSystemApp);
                        return true;
                    case ForegroundService:
                        // A system app running as a foreground service gets no screen, and the
                        // method falls through to return false.
                        if (!isSystemApp) {
                            this.launchBlockScreen(packageName, componentType, isSystemApp);
                            return true;
                        }
                        break;
                    case BackgroundService:
                        ActivityManager am = (ActivityManager) this.mContext.getSystemService(Context.ACTIVITY_SERVICE);
                        // If the service lookup yields null, no kill happens and false is
                        // returned.
                        if (am != null) {
                            am.killBackgroundProcesses(packageName);
                            return true;
                        }
                        break;
                }
            }
        }
        return false;
    }

    /**
     * Exempts the own package, the package from MdmManager.getKesPackageName, packages still
     * within their launch cooldown, home-screen apps and packages the PackageManager does not
     * know.
     */
    private boolean isControlled(String packageName) {
        boolean isSystemFlagged = false;
        boolean isOwnPackage = packageName.equals(this.mContext.getPackageName());
        boolean cooldownOver = this.launchSuppressTimes.isCooldownOver(packageName);

        new MdmManager(this.mContext);
        boolean isMdmSvc = packageName.equals(MdmManager.getKesPackageName());
        if (isOwnPackage || isMdmSvc || !cooldownOver) {
            return false;
        }

        // Home screen apps are never controlled
        Intent intent = new Intent("android.intent.action.MAIN", null);
        intent.addCategory("android.intent.category.HOME");

        intent.setPackage(packageName);

        if (this.mContext.getPackageManager().resolveActivity(intent, 0) != null) {
            return false;
        }

        try {
            ApplicationInfo appInfo = this.mContext.getPackageManager().getApplicationInfo(packageName, 0);

            // A package with any bit of this mask set counts as system-flagged here.
            if ((appInfo.flags & 0x81) != 0) {
                isSystemFlagged = true;
            }

        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
        // A system-flagged package is controlled if it is blacklisted, and in WhiteList mode
        // otherwise only if allowSystemAppsInWhiteList is set. In any other mode it is controlled,
        // though shouldApplyRule still decides the outcome.
        if (isSystemFlagged) {
            if (isBlackListed(packageName)) {
                return true;
            }
            if (this.mode == AppControlData$Mode.WhiteList) {
                return this.allowSystemAppsInWhiteList;
            }
        }
        return true;
    }

    private AppControlCategoryEntry findCategoryEntry(String packageName) {
        // A package with no category gives null here, so it matches an entry whose category is
        // null, if one exists. The first match in categoryEntries iteration order wins.
        AppControlCategory category = this.categories.get(packageName);

        for (AppControlCategoryEntry entry : this.categoryEntries) {
            if (entry.category == category) {
                return entry;
            }
        }

        return null;
    }

    @Override
    public final void checkMissingApps() {
        // Any mandatory entry that is absent or too old opens the missing-apps screen and posts
        // MissingMandatoryAppsFound; otherwise the listener is told and
        // MissingMandatoryAppsNotFound is posted.
        if (Collections.unmodifiableSet(this.collectMissingApps(new MissingApp$Reason[0])).size() > 0) {
            AppsActivity.startMissing(this.mContext);
            AppContext.getComponentHub().post(AppControlEventType.MissingMandatoryAppsFound.newEvent());
        } else {
            this.appsStateListener.onAppsStateChanged();
            AppContext.getComponentHub().post(AppControlEventType.MissingMandatoryAppsNotFound.newEvent());
        }
    }

    @Override
    public final Set getBlockedApps() {
        // Flags 3 sets both bits, so buildAppInfo weighs the list entries and the categories
        // together.
        return this.collectAppsByFlags(3);
    }

    @Override
    public final Set<AppIdentity> getBlackListed() {
        // Only bit 1 is set, so categories are ignored. In WhiteList mode an unlisted app still
        // matches: type null, category null, and the mode yields true.
        return this.collectAppsByFlags(1);
    }

    @Override
    public final Set<AppIdentity> getWhiteListed() {
        // Only bit 2 is set, so explicit list entries are ignored and only the category or the
        // mode decides.
        return this.collectAppsByFlags(2);
    }

    private HashSet collectAppsByFlags(int flags) {
        PackageManager packageManager = AppContext.getApplication().getPackageManager();
        HashSet<AppIdentity> result = new HashSet<>();
        // Every installed application is evaluated against the current rule on each call.
        List apps = packageManager.getInstalledApplications(0);
        Iterator iterator = apps.iterator();

        while(iterator.hasNext()) {
            ApplicationInfo app = (ApplicationInfo)iterator.next();
            AppIdentity appInfo = this.buildAppInfo(app.packageName, flags);
            if (appInfo != null) {
                result.add(appInfo);
            }
        }

        return result;
    }

    /**
     * Bit 1 enables the white/black list lookup and bit 2 the category lookup; a disabled lookup
     * leaves its value null for shouldApplyRule.
     */
    private AppIdentity buildAppInfo(String packageName, int flags) {
        AppControlType appControlType = null;
        if ((flags & 1) != 0) {
            if (this.isWhiteListed(packageName)) {
                appControlType = AppControlType.White;
            } else if (this.isBlackListed(packageName)) {
                appControlType = AppControlType.Black;
            }
        }

        AppControlCategoryEntry categoryEntry = null;
        if ((flags & 2) != 0) {
            categoryEntry = this.findCategoryEntry(packageName);
        }

        AppControlCategoryType categoryType = categoryEntry != null ? categoryEntry.type : null;
        // System apps are left out here even when isControlled would allow them, so enforcement
        // can still act on apps these queries never return.
        if (shouldApplyRule(this.mode, appControlType, categoryType) && this.isControlled(packageName) && !this.isSystemApp(packageName)) {
            String description = null;
            // The category description is attached only when the category, not an explicit entry,
            // decided the result.
            if (appControlType == null && categoryEntry != null) {
                description = categoryEntry.description;
            }

            return new AppIdentity(packageName, description);
        } else {
            return null;
        }
    }

    private static MissingApp checkMissingApp(PackageManager packageManager, AppControlEntry entry) {
        MissingApp result = null;
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(entry.packageName, 0);
            // A null version accepts any installed version. With version 5 and versionCode 4 the
            // result is EarlierVersion, and with versionCode 5 or higher it is null.
            if (entry.version != null && packageInfo.versionCode < entry.version) {
                result = new MissingApp(entry, MissingApp$Reason.EarlierVersion);
            }
        } catch (PackageManager.NameNotFoundException e) {
            result = new MissingApp(entry, MissingApp$Reason.NotInstalled);
        }

        return result;
    }

    private HashSet filterEntries(Predicate<AppControlEntry> predicate) {
        // Copies under lock so callers iterate a snapshot that reloadEntries or allowApp cannot
        // change under them.
        synchronized (this.lock) {
            Iterable<AppControlEntry> filtered = Iterables.filter(this.appEntries, predicate);
            return Sets.newHashSet(filtered);
        }
    }

    @Override
    public final Set<MissingApp> getMissingApps() {
        LinkedHashSet<MissingApp> missingApps = this.collectMissingApps(new MissingApp$Reason[0]);

        return Collections.unmodifiableSet(missingApps);
    }

    @Override
    public final LinkedHashSet<MissingApp> collectMissingApps(MissingApp$Reason... reasonFilter) {
        PackageManager packageManager = this.mContext.getPackageManager();
        LinkedHashSet<MissingApp> missingApps = new LinkedHashSet<>();
        // Only Mandatory entries are checked, in the iteration order of the HashSet snapshot
        // rather than the settings order.
        Iterator<AppControlEntry> iterator = this.filterEntries(new AppControlTypePredicate(AppControlType.Mandatory)).iterator();

        while (iterator.hasNext()) {
            MissingApp missingApp = checkMissingApp(packageManager, iterator.next());

            // An empty reasonFilter keeps every reason. With (NotInstalled), an entry whose
            // installed version is too old is dropped.
            if (missingApp != null && (reasonFilter.length == 0 || Arrays.asList(reasonFilter).contains(missingApp.reason))) {
                missingApps.add(missingApp);
            }
        }

        return missingApps;
    }

    @Override
    public final Set<AppControlEntry> getEntries() {
        // Returns only Recommended entries, as a snapshot.
        return this.filterEntries(new AppControlTypePredicate(AppControlType.Recommended));
    }

    private void launchBlockScreen(String packageName, AppFilteringController$ComponentType componentType, boolean isSystemApp) {
        // Activity launches get ApplicationLockActivity, and the service cases get
        // OnScreenStartActivity.
        Class<?> activityClass = componentType == AppFilteringController$ComponentType.Activity
                ? ApplicationLockActivity.class : OnScreenStartActivity.class;

        // The close-if-service extra is set for every type except ForegroundService.
        boolean allowCloseService = componentType != AppFilteringController$ComponentType.ForegroundService;

        Intent intent = new Intent(this.mContext, activityClass);
        // FLAG_ACTIVITY_NEW_TASK is required because mContext is not necessarily an Activity, and
        // startActivity from a non-Activity context throws without it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        intent.putExtra("app_lock_activity_package", packageName);
        if (this.allowExclusion) {
            intent.putExtra("app_lock_allow_exclusion", true);
        }

        if (allowCloseService) {
            intent.putExtra("app_lock_allow_close_if_service", true);
        }

        // Uninstall is offered only for apps without the system flags tested by isSystemApp.
        intent.putExtra("app_lock_allow_uninstall", !isSystemApp);
        this.mContext.startActivity(intent);
    }

    private void reportBlockedApp(String packageName) {
        PackageManager packageManager = this.mContext.getPackageManager();
        ApplicationInfo appInfo = null;

        try {
            appInfo = packageManager.getApplicationInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
        }

        // Unknown packages, and packages whose report cooldown is not over, are not reported.
        if (appInfo != null && this.reportSuppressTimes.isCooldownOver(packageName)) {
            CharSequence label = appInfo.loadLabel(packageManager);
            String versionName = "";
            try {
                PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 0);
                versionName = packageInfo.versionName;
            } catch (PackageManager.NameNotFoundException e) {
                Log.wtf("KMS", e.toString());
            }

            // The event code follows the mode, not the reason for the block. With mode BlackList,
            // an app blocked only by a Black category and absent from blackApps takes the log
            // branch, is not reported and gets no cooldown.
            boolean isNotWhiteListedOnWhiteListMode = this.mode == AppControlData$Mode.WhiteList && !this.isWhiteListed(packageName);
            boolean isBlackListOnBlackListMode = this.mode == AppControlData$Mode.BlackList && this.isBlackListed(packageName);
            int eventType;
            if (isNotWhiteListedOnWhiteListMode) {
                eventType = 38;
            } else if (isBlackListOnBlackListMode) {
                eventType = 37;
            } else {
                KMSLog.c("KES App Filtering", "Report event called for package neither from black list nor from white list: " + packageName);
                return;
            }

            Reports.add(eventType, String.valueOf(label), versionName, packageName);

            // 600,000 ms is ten minutes before the same package can be reported again.
            long lifetime = 600000;
            this.reportSuppressTimes.timestamps.put(packageName, SystemClock.elapsedRealtime() + lifetime);
        }
    }

    private boolean applySettings() {
        boolean changed = false;
        // Each step ORs into changed, so the caller gets true if any of categories, entries, mode,
        // exclusion flag, system-app flag or file contents differ. Unboxing a null settings value
        // throws NullPointerException.
        synchronized (ApplicationsControlSettings.class) {
            Set<AppControlCategoryEntry> lastCategoryEntries = this.categoryEntries;
            this.categoryEntries = this.settings.getCategoriesList();

            // On the first call lastCategoryEntries is null, and equals(null) is false, so this
            // counts as a change.
            changed |= !this.categoryEntries.equals(lastCategoryEntries);
            changed |= this.reloadEntries();
            AppControlData$Mode lastMode = this.mode;
            this.mode = (AppControlData$Mode) EnumIdMapper.createEnumMap(AppControlData$Mode.class)
                    .fromId((Integer) this.settings.getValue(0));

            changed |= lastMode != this.mode;

            boolean lastAllowExclusion = this.allowExclusion;
            boolean currentAllowExclusion = (Boolean) this.settings.getValue(2);
            this.allowExclusion = currentAllowExclusion;
            changed |= this.allowExclusion != lastAllowExclusion;

            boolean lastAllowSystemInWhiteList = this.allowSystemAppsInWhiteList;
            boolean currentAllowSystemInWhiteList = (Boolean) this.settings.getValue(6);

            this.allowSystemAppsInWhiteList = currentAllowSystemInWhiteList;
            changed |= lastAllowSystemInWhiteList != this.allowSystemAppsInWhiteList;

            changed |= this.loadBlackAppsFromFile();
        }

        // Runs outside the class lock and reports every missing mandatory app on each call,
        // whether or not anything changed.
        for (MissingApp missingApp : this.collectMissingApps(new MissingApp$Reason[0])) {
            Reports.add(39, missingApp.entry.name, missingApp.entry.packageName);
        }

        return changed;
    }

    /**
     * Synchronized on the instance, not on lock, so concurrent requests coalesce into one running
     * task.
     */
    private synchronized Future<?> scheduleCategorization(boolean smart) {
        if (this.updateTask == null || this.updateTask.isDone()) {
            this.updateTask = AppContext.getScheduler().submit(new NetworkCheckTask(this, smart));
        }

        return this.updateTask;
    }

    public boolean categorizeInstalledApps() {
        boolean lastCategoryCheckFailed = false;

        HashMap<String, AppControlCategory> categories = Maps.newHashMap();
        PackageManager pm = AppContext.getApplication().getPackageManager();

        // An IOException marks the pass as failed but the loop continues. Apps whose category maps
        // to null are simply left out.
        for (ApplicationInfo app : pm.getInstalledApplications(0)) {
            try {
                AppControlCategory controlCategory = AppCategoryMapper.toControlCategory(
                        AppCategorizer.getInstance().getCategory(app.packageName));

                if (controlCategory != null) {
                    categories.put(app.packageName, controlCategory);
                }
            } catch (IOException e) {
                KMSLog.a("KES App Filtering", "Checking category of app " + app.packageName + " in cloud failed: " + e.getMessage());
                lastCategoryCheckFailed = true;
            }
        }

        // Only a pass with no failed lookup refreshes the timestamp, so the one-day checks keep
        // retrying after a partial failure.
        if (!lastCategoryCheckFailed) {
            this.lastCategorizeTime = System.currentTimeMillis();
            SharedPreferences prefs = this.mContext.getSharedPreferences("app-filtering-controller", Context.MODE_PRIVATE);
            prefs.edit().putLong("lastSuccessfulAppCategorizeTime", this.lastCategorizeTime).apply();
        }

        // The new map replaces the old one even after a partial failure, so apps whose lookup
        // failed have no category until a later pass. Changed is posted only when the map differs.
        boolean changed = !this.categories.equals(categories);
        if (changed) {
            this.categories = categories;
            this.saveCategories(this.categories);
            AppContext.getComponentHub().post(AppControlEventType.Changed.newEvent());
        }

        return !lastCategoryCheckFailed;
    }

    private void saveCategories(HashMap<String, AppControlCategory> categories) {
        // Stores package name to category id as one JSON object under categorizedApps. If setInt
        // throws, the method logs and writes nothing, because putString comes after the loop.
        JsonDataTransferObject dto = JsonDataTransferObject.newEmpty();
        try {
            for (Map.Entry<String, AppControlCategory> entry : categories.entrySet()) {
                dto.setInt(entry.getKey(), EnumIdMapper.getId(entry.getValue()));
            }

            SharedPreferences prefs = this.mContext.getSharedPreferences("app-filtering-controller", Context.MODE_PRIVATE);
            prefs.edit().putString("categorizedApps", dto.toJson()).apply();
        } catch (DataTransferObjectException e) {
            KMSLog.d("KES App Filtering", e.getMessage());
        }
    }

    private HashMap<String, AppControlCategory> loadCategories() throws DataTransferObjectException {
        HashMap<String, AppControlCategory> result = Maps.newHashMap();

        SharedPreferences prefs = this.mContext.getSharedPreferences("app-filtering-controller", Context.MODE_PRIVATE);
        // A missing key yields an empty map. A parse error propagates to the constructor.
        String categoriesJson = prefs.getString("categorizedApps", null);
        if (categoriesJson != null) {
            JsonDataTransferObject dto = JsonDataTransferObject.newFromJson(categoriesJson);
            for (String name : dto.getNames()) {
                AppControlCategory category = (AppControlCategory) EnumIdMapper.createEnumMap(AppControlCategory.class)
                        .fromId(dto.getInt(name));
                result.put(name, category);
            }
        }

        return result;
    }

    private boolean reloadEntries() {
        synchronized (this.lock) {
            // Fresh sets on each call make removed entries disappear. Entry types other than the
            // four listed add nothing.
            this.whiteApps = new HashSet<>();
            this.blackApps = new HashSet<>();
            LinkedHashSet<AppControlEntry> lastAppEntries = this.appEntries;
            this.appEntries = this.settings.getAppList();

            for (AppControlEntry curEntry : this.appEntries) {
                switch (curEntry.type) {
                    case Black:
                        this.blackApps.add(curEntry.packageName);
                        break;
                    case Recommended:
                    case White:
                    case Mandatory:
                        this.whiteApps.add(curEntry.packageName);
                        break;
                }
            }

            // On the first call lastAppEntries is null, so this returns true.
            return !this.appEntries.equals(lastAppEntries);
        }
    }

    private boolean loadBlackAppsFromFile() {
        File localDir = this.mContext.getDir("", Context.MODE_PRIVATE);
        File blackListFile = new File(localDir, "black_apps.dat");
        // The restore runs outside lock; only the swap and comparison are guarded. On the first
        // call previousBlackApps is null, so this reports a change.
        HashSet blackApps = (HashSet) SafeFileStorage.restore(blackListFile);
        synchronized (this.lock) {
            HashSet previousBlackApps = this.blackAppsFromFile;
            this.blackAppsFromFile = blackApps;
            if (this.blackAppsFromFile == null) {
                this.blackAppsFromFile = new HashSet();
            }
            return !this.blackAppsFromFile.equals(previousBlackApps);
        }
    }

    @Subscribe
    public final void onConnectivityChanged(ConnectivityStateReceiver$ConnectivityStateChangedEvent event) {
        // Only a connect event triggers a non-smart pass, and only when the last successful pass
        // is older than one day.
        if (event.connected) {
            long periodicCheckTimeout = TimeUnit.MILLISECONDS.convert(1, TimeUnit.DAYS);
            if (System.currentTimeMillis() - this.lastCategorizeTime > periodicCheckTimeout) {
                this.scheduleCategorization(false);
            }
        }
    }

    @Subscribe
    public final void onApplicationInstalled(InstalledPackages$ChangedEvent event) {
        // Every PackageAdded schedules a pass regardless of age, coalesced with any task that is
        // still running.
        if (event.action == InstalledPackages$Action.PackageAdded) {
            this.scheduleCategorization(false);
        }
    }

    @Subscribe
    public final void onSettingsChanged(ApplicationsControlSettings$Changed event) {
        // The event itself is not read, which lets reload call this with null.
        if (this.applySettings()) {
            AppContext.getComponentHub().post(AppControlEventType.Changed.newEvent());
        }
    }

    private boolean isSystemApp(String packageName) {
        try {
            ApplicationInfo ai = this.mContext.getPackageManager().getApplicationInfo(packageName, 0);
            return (ai.flags & (ApplicationInfo.FLAG_SYSTEM | ApplicationInfo.FLAG_UPDATED_SYSTEM_APP)) != 0;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Precedence is package White, then package Black, then category White, then category Black,
     * then mode. In WhiteList mode a package with a White entry and a Black category gives false,
     * and with nothing set WhiteList mode gives true while any other mode gives false.
     */
    private static boolean shouldApplyRule(AppControlData$Mode mode, AppControlType appControlType, AppControlCategoryType categoryType) {
        if (appControlType == AppControlType.White) {
            return false;
        }

        if (appControlType == AppControlType.Black) {
            return true;
        }

        if (categoryType == AppControlCategoryType.White) {
            return false;
        }

        if (categoryType == AppControlCategoryType.Black) {
            return true;
        }

        if (mode == AppControlData$Mode.WhiteList) {
            return true;
        }

        return false;
    }

}
