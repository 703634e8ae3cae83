/*
 * Application singleton that boots the security suite, holding the shared objects every other part
 * reaches through static accessors. onCreate runs first: it sets up settings, exception reporting,
 * licensing, widgets, plugins and the anti-theft facade, then starts a low-priority thread;
 * initApplication does the heavier one-time setup under a lock. That setup starts and binds the
 * KMSDaemon service, and onServiceConnected later wires the daemon's SMS and call monitor, web
 * filter and waiting callbacks. The remaining static helpers read numbered settings sections to
 * schedule or cancel endpoint tasks, run scans and base updates, drive the rate-us prompt and
 * build intents for the main activity.
 */
package com.evvania.kmsshared;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.provider.CallLog;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.common.eventbus.Subscribe;
import com.dorrarex.kts.antitheft.AntiThiefBusEventType;
import com.dorrarex.kts.antitheft.AntiThiefFacade;
import com.dorrarex.kts.antitheft.GpsStateNotifier;
import com.dorrarex.kts.gui.wizard.WizardActivity;
import com.norsavia.NorsaVia;
import com.norsavia.internal.NorsaViaConfigurator;
import com.norsavia.internal.StatisticsConfigurator;
import com.norsavia.internal.UpdaterConfigurator;
import com.norsavia.license.SdkLicenseViolationException;
import com.evvania.AndroidEventType;
import com.evvania.KisMainActivity;
import com.evvania.KisTheme;
import com.evvania.R;
import com.evvania.analytics.application.actions.Analytics;
import com.evvania.antiphishing.AntiPhishingBusEventType;
import com.evvania.antivirus.AntivirusUpdateReason;
import com.evvania.device.DeviceControlPlugin;
import com.evvania.endpoint.SecurityCenterSettings;
import com.evvania.kmsdaemon.KMSDaemon;
import com.evvania.kmsdaemon.TimeUpdatedReceiver;
import com.evvania.kmsshared.alarmscheduler.ScannerPeriodicEvent;
import com.evvania.kmsshared.settings.APSettingsData;
import com.evvania.kmsshared.settings.ApplicationsControlSettings;
import com.evvania.rateus.gui.KMSRateUsActivity;
import com.evvania.rootdetector.RootDetectorController;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import unnamed.Validator;
import unnamed.MdmPluginManager;
import unnamed.AppUtils;
import unnamed.MdmManager;
import unnamed.PictureSink;
import unnamed.BrowserResolver;
import unnamed.BrowserState;
import unnamed.ExceptionReporter;
import unnamed.SmsPhishingChecker;
import unnamed.AppContext;
import unnamed.MonitorController;
import unnamed.AntivirusMonitorListener;
import unnamed.CallSmsFilter;
import unnamed.UserActionNotifier;
import unnamed.CallBlockerPlugin;
import unnamed.ScanController;
import unnamed.ScanEventReporter;
import unnamed.ComponentFactory;
import unnamed.AppFilteringPlugin;
import unnamed.ProtectionPlugin;
import unnamed.LicenseDelayCalculator;
import unnamed.LicenseInfoAdapter;
import unnamed.LicenseInfo;
import unnamed.WebFilterHandler;
import unnamed.StatusNotification;
import unnamed.DeviceInfoContext;
import unnamed.WidgetUpdater;
import unnamed.SettingsHelper;
import unnamed.PackageRestartReceiver;
import unnamed.SecurityCenterStateUpdater;
import unnamed.AppFilteringStateUpdater;
import unnamed.ReportingExceptionHandler;
import unnamed.AppInitializer;
import unnamed.DaemonConnectionListener;
import unnamed.ScheduledScanChecker;
import unnamed.MissedSmsScanner;
import unnamed.ServiceStateFileStorage;
import unnamed.SmsCommandHandler;
import unnamed.PluginHost;
import unnamed.PluginManagerApi;
import unnamed.PluginManager;
import unnamed.AntiTheftSettings;
import unnamed.AntivirusSettings;
import unnamed.SmsDeleter;
import unnamed.ThreadCreationListener;
import unnamed.CellEventMonitor;
import unnamed.UnregisterTask;
import unnamed.PrefsBase;
import unnamed.SettingsStorage;
import unnamed.UpdateSettings;
import unnamed.UnsupportedArchitecture;
import unnamed.EnterpriseSettings;
import unnamed.GeneralSettings;
import unnamed.LicenseSettings;
import unnamed.MdmSettingsUpdater;
import unnamed.MonitorSettings;
import unnamed.RateSettings;
import unnamed.Settings;
import unnamed.ClientRecord;
import unnamed.ApkActivationCodeReader;
import unnamed.LicenseController;
import unnamed.LicenseCallback;
import unnamed.TaskPool;
import unnamed.TaskHandle;
import unnamed.BasesUpdateListener;
import unnamed.UninstallInterceptor;
import unnamed.SystemTimeSource;
import unnamed.TimeSource;
import unnamed.WifiNetworkManager;
import unnamed.RoamingStateListener;
import unnamed.AntivirusInitListener;

public class KMSApplication extends Application implements Validator, ServiceConnection {
    /**
     * Reassigned in onCreate to getApplicationContext(); getInstance and getProtectionHolder cast
     * it back to KMSApplication.
     */
    public static Context appContext;
    /**
     * Built in onCreate and started in initApplication, so initApplication must run after onCreate
     * or start() hits a null.
     */
    private static AntiThiefFacade antiThiefFacade = null;
    /**
     * Set only in initApplication; runScheduledScan reads its application and scanner, so a
     * scheduled scan before initialization would dereference null.
     */
    private static AntivirusMonitorListener antivirusController;
    /**
     * Volatile because the service connection callbacks write it while other threads read it; null
     * until onServiceConnected and again after onServiceDisconnected.
     */
    public volatile KMSDaemon daemon;
    public CallSmsFilter eventHelper;
    public PictureSink pictureSink;
    /**
     * Field initializers run before the constructor body, so this receives whatever the static
     * appContext held before this instance assigned it; onCreate replaces it with a manager built
     * from this application.
     */
    private volatile WifiNetworkManager protectionHolder = new WifiNetworkManager(appContext);
    /**
     * Set at the end of initApplication and checked under lock there, so the body runs at most
     * once per process.
     */
    public volatile boolean isKmsProtectionSet;
    private final Object lock = new Object();
    /**
     * DaemonConnectionListener objects waiting for the daemon; guarded by synchronizing on the set
     * itself, drained on connect and discarded on disconnect.
     */
    public final HashSet pendingCallbacks = new HashSet();
    public final AtomicBoolean busy = new AtomicBoolean();
    private UserActionNotifier notifier;
    public final PluginManager pluginManager = new PluginManager(new PluginHost(this));
    /**
     * Created during construction on the thread that builds the Application, so posted runnables
     * run on that thread's looper.
     */
    private final Handler mainHandler = new Handler();
    private final ArrayList plugins = new ArrayList();
    private final PackageRestartReceiver packageReceiver = new PackageRestartReceiver(this);
    private SettingsHelper settingsHelper;
    /**
     * Task slots shared with the license controller in onCreate; runAntivirusUpdate uses slot 1
     * for base updates.
     */
    public TaskPool antivirusState = new TaskPool();

    public static PluginManagerApi getPluginManager(KMSApplication app) {
        return app.pluginManager;
    }

    public KMSApplication() {
        appContext = this;
    }

    /**
     * One-time setup, serialized on lock so concurrent callers cannot both pass the
     * isKmsProtectionSet check. Statistics are reconfigured on every call, even after
     * initialization has finished.
     */
    public final void initApplication() {
        synchronized (this.lock) {
            configureStatistics();
            if (!this.isKmsProtectionSet) {
                initSdk();
                IntentFilter packageRestart = new IntentFilter();
                packageRestart.addAction("android.intent.action.QUERY_PACKAGE_RESTART");
                packageRestart.addDataScheme("package");
                registerReceiver(this.packageReceiver, packageRestart);
                ((UpdateSettings) Settings.instance.getSection(3)).save();
                ((AntivirusSettings) Settings.instance.getSection(0)).save();
                // Stores the APK checksum in enterprise settings before the antivirus controller
                // and MDM plugin manager are created below.
                initAntivirusSettings();
                GeneralSettings settings = (GeneralSettings) Settings.instance.getSection(6);
                try {
                    // A license violation here is fatal: it is rethrown unchecked so the process
                    // stops instead of running without an antivirus controller.
                    antivirusController = new AntivirusMonitorListener(this);
                } catch (SdkLicenseViolationException e) {
                    throw new RuntimeException("Failed to init Antivirus", e);
                }
                StatusNotification.registerWith(AppContext.getEventRouter());
                // The notification is hidden only when general value 6 is false and the setup
                // stage equals the final stage; otherwise it is refreshed. Example: value 6 false
                // and stage short of final gives refresh.
                if (!(Boolean) settings.getValue(6) && ((Integer) settings.getValue(35)).intValue() == AppUtils.getFinalSetupStage(this)) {
                    if (!(Boolean) settings.getValue(6)) {
                        StatusNotification.hide();
                    }
                } else {
                    StatusNotification.refresh();
                }
                this.eventHelper = new CallSmsFilter();
                // The notifier must exist before the daemon is bound below, because
                // onServiceConnected passes the daemon's SMS filter to it.
                notifier = new UserActionNotifier(getApplicationContext());
                CallSmsFilter filter = this.eventHelper;
                filter.userActionNotifier = notifier;
                filter.updateFilters();
                AppContext.getEndpointClient().schedule(4);
                AppContext.getEndpointClient().schedule(13);
                settingsHelper = new SettingsHelper();
                AntiTheftSettings antiTheftSettings = (AntiTheftSettings) Settings.instance.getSection(2);
                // Relies on onCreate having built antiThiefFacade before starting the initializer
                // thread.
                antiThiefFacade.start();
                AppContext.getComponents().publish(AntiThiefBusEventType.AntiThiefEnabled.newEvent());
                new MdmPluginManager(this, pluginManager, new WebFilterHandler(this), new MdmSettingsUpdater()).enable();
                // Each of these three reads current settings and either schedules or cancels its
                // endpoint task, so calling them here syncs schedules with saved preferences.
                updateBasesUpdateSchedule();
                updateScanSchedule();
                updateRateUsSchedule();
                new ScheduledScanChecker().runScheduledUpdates();
                Intent intent = new Intent(this, KMSDaemon.class);
                // Started as well as bound so the service keeps running independently of this
                // binding; the daemon field is filled asynchronously in onServiceConnected.
                startService(intent);
                if (!bindService(intent, this, 1)) {
                    Log.e("KMS", "KMSApplicaiton: can't bind KMSDaemon");
                }
                activatePredefinedCode();
                // Installer package equal to the Play Store id marks a store install; together
                // with an embedded activation code and activation state it picks the
                // install-channel analytics dimension.
                boolean hasKMSInstallChannel = "com.android.vending".equals(getPackageManager().getInstallerPackageName(getPackageName()));
                boolean hasActivationCodeBuildInApkOld = !TextUtils.isEmpty(findActivationCode());
                Analytics.Application.setInstallChannelDimension(AppUtils.getInstallChannel(hasKMSInstallChannel, hasActivationCodeBuildInApkOld, isActivationComplete()));
                // Set only after all steps succeed; if a step throws, a later call runs the whole
                // body again.
                this.isKmsProtectionSet = true;
                AppContext.getComponentHub().post(AndroidEventType.ApplicationInitialized.newEvent());
            }
        }
    }

    /**
     * Writes the MDM checksum of the APK into enterprise setting 34. On Samsung devices the short
     * Samsung app name is passed to the checksum lookup; on others it gets null.
     */
    private static void initAntivirusSettings() {
        EnterpriseSettings settings = (EnterpriseSettings) Settings.instance.getSection(11);
        MdmManager manager = new MdmManager(appContext);
        DeviceInfoContext deviceInfo = new DeviceInfoContext(appContext);
        String appName;
        if (DeviceInfoContext.manufacturer.equals("samsung")) {
            appName = deviceInfo.context.getString(R.string.str_ext_sec_app_name_samsung_short);
        } else {
            appName = null;
        }
        String apkMd5 = manager.getApkMd5(appName);
        // Settings writes in this class lock on the section's class so concurrent set-and-save
        // pairs from other threads do not interleave.
        synchronized (EnterpriseSettings.class) {
            settings.setValue(34, apkMd5);
            settings.save();
        }
    }

    @Override
    public void onCreate() {
        UnsupportedArchitecture unsupportedArchitecture = new UnsupportedArchitecture();
        Context appCtx = getApplicationContext();
        // The ABI warning is shown before super.onCreate and before settings exist, so it must not
        // depend on any initialization below.
        if (UnsupportedArchitecture.isUnsupportedAbi()) {
            unsupportedArchitecture.showWarning(appCtx);
        }
        super.onCreate();
        // Wraps the previous default handler, so uncaught exceptions are reported first and then
        // passed on.
        Thread.setDefaultUncaughtExceptionHandler(new ReportingExceptionHandler(this, appCtx, Thread.getDefaultUncaughtExceptionHandler()));
        // Must precede every Settings.instance access; AppContext.init must precede every
        // AppContext getter used below.
        Settings.init(new ComponentFactory());
        AppContext.init(this, KisTheme.Default);
        AppContext.setTasks(new TimeSource[]{new SystemTimeSource(), new AntivirusInitListener()});
        GeneralSettings settings = (GeneralSettings) Settings.instance.getSection(6);
        // Once the setup stage reaches 4, tracking is set up and a second reporter is stacked on
        // top of the first, limited to the listed package prefixes.
        if ((Integer) settings.getValue(35) >= 4) {
            final String[] packagePrefixes = {"com.evvania", "com.dorrarex", "com.norsavia", "com.google.android.c2dm"};
            EasyTracker.setResourcePackageName("com.evvania");
            AppUtils.tracker = EasyTracker.getInstance(this);
            Thread.setDefaultUncaughtExceptionHandler(new ExceptionReporter(this, packagePrefixes, Thread.getDefaultUncaughtExceptionHandler()));
        }
        ScanEventReporter scanEventReporter = new ScanEventReporter(AppContext.getComponents());
        // Kept in plugins so the reporter stays referenced for the application's lifetime.
        plugins.add(scanEventReporter);
        ScanController.addListener(scanEventReporter);
        KMSLog.setLevel(KMSLog.Level.ERROR);
        StringBuilder append = new StringBuilder().append("Application thread id = ");
        KMSLog.debug("KMS", append.append(String.valueOf(Thread.currentThread().getId())).toString());
        // Replaces the constructor's appContext with the application context before background
        // work starts.
        Utils.startBackgroundWork(appContext = getApplicationContext());
        // checkFirstRun also marks the settings, so its result is true at most once until value 34
        // changes. On that run anti-theft flag 2 becomes true if either the SIM flag or the
        // SMS-block flag is set; a null stored value would throw while unboxing.
        if (checkFirstRun()) {
            AntiTheftSettings antiTheftSettings = (AntiTheftSettings) Settings.instance.getSection(2);
            Boolean sim = (Boolean) antiTheftSettings.getValue(13);
            Boolean smsBlock = (Boolean) antiTheftSettings.getValue(14);
            antiTheftSettings.setValue(2, (boolean) (smsBlock || sim));
            antiTheftSettings.save();
            TextUtils.isEmpty((String) null);
        }
        MonitorSettings settings2 = (MonitorSettings) Settings.instance.getSection(5);
        synchronized (MonitorSettings.class) {
            // Normalizes the stored monitor state to 0 or 1: values above 1 map to 1 when bit 128
            // is set, else 0. Example: 130 gives 1, 5 gives 0; 0 and 1 stay.
            int state = (Integer) settings2.getValue(1);
            if (state > 1) {
                state = (state & 128) != 0 ? 1 : 0;
            }
            settings2.setValue(1, state);
            settings2.save();
        }
        GpsStateNotifier.initState(this);
        // The license controller gets the application, the shared task pool and the license loaded
        // from storage before it is registered for events.
        LicenseController rootLicenseController = AppContext.getEventRouter();
        rootLicenseController.application = this;
        rootLicenseController.antivirusState = antivirusState;
        rootLicenseController.license = new LicenseInfoAdapter(LicenseDelayCalculator.loadLicense());
        // When the license carries scheduled tasks, the secondary task is always scheduled and the
        // primary one only when not marked skipped.
        if (rootLicenseController.license.hasScheduledTasks()) {
            if (!rootLicenseController.license.isPrimaryTaskSkipped()) {
                AppContext.getEndpointClient().schedule(rootLicenseController.license.getPrimaryTaskId());
            }
            AppContext.getEndpointClient().schedule(rootLicenseController.license.getSecondaryTaskId());
        }
        AppContext.getComponentHub().register(rootLicenseController);
        // The license is applied now only if all controllers report ready; otherwise it is left to
        // later events.
        if (LicenseController.allReady()) {
            rootLicenseController.applyLicense();
        }
        TimeUpdatedReceiver.setCallback(new LicenseCallback(rootLicenseController));
        WidgetUpdater.postWidgetEvent(AppContext.getEventRouter());
        WidgetUpdater.updateWidgetIfChanged(this, true);
        WidgetUpdater.updateWidget(this);
        boolean fenvoRo = (Boolean) settings.getValue(5);
        KMSLog.debug(MonitorController.TAG, "Run fenvoro. Block screen = " + fenvoRo);
        // General setting 5 requests the blocking screen; the monitor is restarted without force
        // right after either way.
        if (fenvoRo) {
            LockUtils.lockDevice();
        }
        MonitorController.getInstance().restart(false);
        antiThiefFacade = new AntiThiefFacade(getApplicationContext());
        // Setup stage -1 skips the initializer thread, so initApplication is not reached from
        // here. Priority 1 is Java's minimum thread priority.
        if (((Integer) settings.getValue(35)).intValue() != -1) {
            Thread initThread = new Thread(new AppInitializer(this));
            initThread.setPriority(1);
            initThread.start();
        }
        protectionHolder = new WifiNetworkManager(this);
        // The holder and this application are registered so their @Subscribe handlers receive hub
        // events.
        AppContext.getComponentHub().register(protectionHolder);
        AppContext.getComponentHub().register(this);
        // Plugins are added by class and enabled by name; only call blocking and device control
        // are enabled here, the rest are only registered.
        pluginManager.addPlugin(CallBlockerPlugin.class);
        pluginManager.enablePlugin("CallBlocker");
        pluginManager.addPlugin(ProtectionPlugin.class);
        pluginManager.addPlugin(DeviceControlPlugin.class);
        pluginManager.enablePlugin("com.evvania.device.DeviceControlPlugin");
        pluginManager.addPlugin(RootDetectorController.class);
        pluginManager.addPlugin(AppFilteringPlugin.class);
        DeviceControlPlugin plugin = (DeviceControlPlugin) pluginManager.getPlugin("com.evvania.device.DeviceControlPlugin");
        // Device control is required: a missing plugin aborts startup instead of leaving
        // applyContext unapplied.
        if (plugin == null) {
            throw new IllegalStateException("Plugin com.evvania.device.DeviceControlPlugin is not found");
        }
        plugin.applyContext((KMSApplication) appContext);
        ((TelephonyManager) appContext.getSystemService("phone")).listen(new RoamingStateListener(), 1);
        AppContext.getComponents().publish(AndroidEventType.ApplicationCreated.newEvent());
    }

    /**
     * P2P and Wav statistics are enabled only when the setup stage equals the final stage; any
     * earlier stage switches them off.
     */
    private void configureStatistics() {
        GeneralSettings settings = (GeneralSettings) Settings.instance.getSection(6);
        boolean enableStatistic = ((Integer) settings.getValue(35)).intValue() == AppUtils.getFinalSetupStage(this);
        KMSLog.debug("KMSApplicaiton: ", "Wav and P2P statistics are enabled:" + enableStatistic);
        StatisticsConfigurator configurator = StatisticsConfigurator.getInstance();
        configurator.setP2PStatistics(enableStatistic);
        configurator.setWavStatistics(enableStatistic);
    }

    private void initSdk() {
        try {
            UpdaterConfigurator.setAppId("KESM " + AppUtils.formatVersion("11.5.0.0").replaceFirst("^\\d+\\.\\d+", "11.5" ));
            UpdaterConfigurator.setKsnFileNames("kc_kesm_10sp1mr1.xms", "kh_kesm_10sp1mr1.xms", "ksncliwin32keys.dat");
            NorsaViaConfigurator.setProductVersionForKSN(AppUtils.formatVersion("11.5.0.0"));
            // getDir with an empty name and mode 0 gives an app-private directory; the SDK keeps
            // its service state in the "general" file there.
            File dataDir = getDir("", 0);
            NorsaVia.initSafe(this, dataDir, new ServiceStateFileStorage(new File(dataDir, "general")), R.raw.avbases);
            if (((Integer) ((GeneralSettings) Settings.instance.getSection(6)).getValue(35)).intValue() == AppUtils.getFinalSetupStage(this)) {
                NorsaViaConfigurator.initStatistics();
            }
        } catch (IOException err) {
            // SDK setup failure is turned into an unchecked exception, which stops initApplication
            // before the receiver registration that follows.
            throw new RuntimeException("Failed to init SDK", err);
        }
    }

    private static boolean isActivationComplete() {
        // True only when helper settings are fully initialized and not user defined.
        return (AppContext.getHelper()).getState().settings.isFullyInitialized() && !(AppContext.getHelper()).getState().settings.isUserDefined();
    }

    /**
     * Looks first at the referrer code in license setting 11; only when that is null or empty does
     * it read a code built into the APK, which may also be empty.
     */
    private static String findActivationCode() {
        KMSLog.debug("KMSApplicaiton: ", "Search for predefined activation code");
        LicenseSettings settings = (LicenseSettings) Settings.instance.getSection(15);
        String activationCode = (String) settings.getValue(11);
        if (TextUtils.isEmpty(activationCode)) {
            KMSLog.debug("KMSApplicaiton: ", "No referrer activation code");
            return ApkActivationCodeReader.getActivationCode(appContext);
        }
        return activationCode;
    }

    /**
     * Activation starts only when the stored license info says it is needed and a code is found;
     * the final flag passed to activate is true.
     */
    private static void activatePredefinedCode() {
        LicenseInfo licenseInfo = new LicenseInfo((String) ((EnterpriseSettings) Settings.instance.getSection(11)).getValue(10));
        if (AppUtils.isActivationNeeded(licenseInfo)) {
            String activationCode = findActivationCode();
            if (TextUtils.isEmpty(activationCode)) {
                KMSLog.debug("KMSApplicaiton: ", "No APK build-in activation code");
                return;
            }
            KMSLog.debug("KMSApplicaiton: ", "Found predefined activation code. Start activation ...");
            ClientRecord record = new ClientRecord();
            record.token = activationCode;
            AppContext.getEventRouter().activate(record, true);
            return;
        }
        KMSLog.debug("KMSApplicaiton: ", "No need to search and activate predefined activation code");
    }

    /**
     * Returns true only if the preferences file already existed and general value 34 was not yet
     * 3. Example: no file gives false; file present with 0 gives true, then 3 is stored so the
     * next call gives false.
     */
    private static boolean checkFirstRun() {
        boolean settingsFileExists = SettingsStorage.getPrefsFile().exists();
        GeneralSettings settings = (GeneralSettings) Settings.instance.getSection(6);
        boolean isAppFirstRun = settingsFileExists && ((Integer) settings.getValue(34)).intValue() != 3;
        synchronized (GeneralSettings.class) {
            settings.setValue(34, Integer.valueOf(3));
            settings.save();
        }
        return isAppFirstRun;
    }

    /**
     * Antivirus mode 2 cancels endpoint task 0; every other mode schedules it.
     */
    public static void updateScanSchedule() {
        AntivirusSettings settings = (AntivirusSettings) Settings.instance.getSection(0);
        if (((Integer) settings.getValue(4)).intValue() != 2) {
            AppContext.getEndpointClient().schedule(0);
        } else {
            AppContext.getEndpointClient().cancel(0);
        }
    }

    /**
     * Update mode 2 cancels endpoint task 1; any other mode schedules it. The raw mode is always
     * reported to analytics.
     */
    public static void updateBasesUpdateSchedule() {
        UpdateSettings settings = (UpdateSettings) Settings.instance.getSection(3);
        int updateMode = (Integer) settings.getValue(3);
        if (updateMode != 2) {
            AppContext.getEndpointClient().schedule(1);
        } else {
            AppContext.getEndpointClient().cancel(1);
        }
        Analytics.Antivirus.setBasesUpdateFrequencyDimension(updateMode);
    }

    /**
     * Rate setting 4 equal to 0 cancels endpoint task 5; any other value schedules it.
     */
    public static void updateRateUsSchedule() {
        if (((Integer) ((RateSettings) Settings.instance.getSection(8)).getValue(4)).intValue() != 0) {
            AppContext.getEndpointClient().schedule(5);
        } else {
            AppContext.getEndpointClient().cancel(5);
        }
    }

    /**
     * Counts only while rate setting 4 is 1. The counter in value 3 rises to at most 2; the next
     * call sets pending flag 1 instead and leaves the counter at 2. Example: 0 gives 1, 2 sets the
     * flag, and every later call sets it again.
     */
    public static void incrementFirstCounterIfEnabled() {
        RateSettings settings = (RateSettings) Settings.instance.getSection(8);
        if (((Integer) settings.getValue(4)).intValue() == 1) {
            int schetchik = (Integer) settings.getValue(3);
            int schetchik2 = schetchik + 1;
            if (schetchik2 > 2) {
                settings.setValue(1, true);
            } else {
                settings.setValue(3, schetchik2);
            }
            settings.save();
        }
    }

    public final void checkForegroundAndShowRateUs() {
        ActivityManager activityManager = (ActivityManager) getSystemService("activity");
        // Only the top task is requested; its top activity decides whether the app counts as
        // foreground.
        List runningTasks = activityManager.getRunningTasks(1);
        if (runningTasks.isEmpty()) {
            // No task means the app is not in the foreground, so the prompt is kept pending.
            RateSettings pendingSettings = (RateSettings) Settings.instance.getSection(8);
            pendingSettings.setValue(1, true);
            pendingSettings.save();
            return;
        }
        ActivityManager.RunningTaskInfo runningTaskInfo = (ActivityManager.RunningTaskInfo) runningTasks.get(0);
        String checkPkg = runningTaskInfo.topActivity.getPackageName();
        String checkActivity = runningTaskInfo.topActivity.getClassName();
        String pkgName = getPackageName();
        String defaultActivity = KisMainActivity.class.getName();
        boolean flagIsInForeground = true;
        // Foreground means the top package is this app or the top activity class is the main
        // activity; only when both differ is the prompt deferred.
        if (!checkPkg.equals(pkgName) && !checkActivity.equals(defaultActivity)) {
            flagIsInForeground = false;
        }
        RateSettings settings = (RateSettings) Settings.instance.getSection(8);
        // The prompt starts as a new task since this is not an Activity; showing it clears pending
        // flag 1, any failed condition sets it so a later check retries.
        if (isNetworkAvailable() && flagIsInForeground) {
            Intent intent = new Intent(this, KMSRateUsActivity.class);
            intent.setFlags(268435456);
            startActivity(intent);
            settings.setValue(1, false);
        } else {
            settings.setValue(1, true);
        }
        settings.save();
    }

    /**
     * A null connectivity manager or no active network gives false; a connecting network counts as
     * available.
     */
    public static boolean isNetworkAvailable() {
        ConnectivityManager  cm = (ConnectivityManager) appContext.getSystemService("connectivity");
        if (cm != null) {
            NetworkInfo activeNetworkInfo =  cm.getActiveNetworkInfo();
            if (activeNetworkInfo != null) {
                return activeNetworkInfo.isConnectedOrConnecting();
            }
        }
        return false;
    }

    public static void runScheduledScan(ScannerPeriodicEvent schedulerScan) {
        // Feature 8 gates the scan; without it nothing runs and no time is stored.
        if (AppContext.getEventRouter().license.isFeatureAvailable(8)) {
            AntivirusMonitorListener mAntivirusController = antivirusController;
            Utils.showNotification(mAntivirusController.application, KisMainActivity.class, 0, mAntivirusController.application.getString(R.string.str_scheduled_scan_started));
            // The returned thread is started by ScanController with mode 2 from the root path; the
            // run time is stored right after start, not at completion.
            Thread scanThead = ScanController.startScan(mAntivirusController.scanner, 2, "/", false);
            GregorianCalendar date = new GregorianCalendar();
            AntivirusSettings settings = (AntivirusSettings) Settings.instance.getSection(0);
            settings.setValue(8, date.getTimeInMillis());
            settings.save();
            // The caller is handed the scan thread so it can track it; a null caller is allowed.
            if (schedulerScan != null) {
                schedulerScan.onThreadCreated(scanThead);
            }
        }
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // Order matters: the notifier gets the daemon's SMS filter before listeners are added and
        // observers are registered.
        daemon = ((KMSDaemon.Binder) service).service;
        notifier.setLists(daemon.smsFilter);
        daemon.smsFilter.addListener(new SmsCommandHandler());
        daemon.smsFilter.addListener(eventHelper);
        // Anti-phishing value 1 adds SMS phishing checks; a license violation there is logged and
        // made fatal.
        if ((Boolean) ((APSettingsData) Settings.instance.getSection(9)).getValue(1)) {
            try {
                daemon.smsFilter.addListener(SmsPhishingChecker.create(this));
            } catch (SdkLicenseViolationException e) {
                KMSLog.error(e);
                throw new IllegalStateException();
            }
        }
        CellEventMonitor monitor = daemon.smsFilter;
        ((TelephonyManager) monitor.context.getSystemService("phone")).listen(monitor.phoneStateListener, 33);
        // Unregistration work runs on its own thread while this callback, delivered on the main
        // thread, continues registering observers.
        new Thread(new UnregisterTask(monitor)).start();
        monitor.context.getContentResolver().registerContentObserver(SmsDeleter.SMS_URI, true, monitor.smsObserver);
        monitor.context.getContentResolver().registerContentObserver(SmsDeleter.SETTINGS_URI, true, monitor.settingsObserver);
        monitor.context.getContentResolver().registerContentObserver(CallLog.Calls.CONTENT_URI, true, monitor.callLogObserver);
        new Thread(new MissedSmsScanner(this)).start();
        // The web filter needs anti-phishing value 0, license feature 36 and a valid SDK license;
        // its license failure is only logged.
        if ((Boolean) ((APSettingsData) Settings.instance.getSection(9)).getValue(0)) {
            if (AppContext.getEventRouter().license.isFeatureAvailable(36) && NorsaVia.getLicense().isValid()) {
                if (daemon != null) {
                    try {
                        daemon.enableWebFilter();
                    } catch (SdkLicenseViolationException e2) {
                        KMSLog.error("KMS", e2);
                    }
                }
            }
        }
        runOnMainThread();
        // Refreshes app-filtering state with a null event, so AppFilteringStateUpdater must not
        // depend on the event.
        onAppControlSettingsChanged((ApplicationsControlSettings.Changed) null);
        // Notify and drop the callbacks that waited for the daemon connection
        synchronized (pendingCallbacks) {
            Iterator iterator = pendingCallbacks.iterator();
            // Each waiter is attached and removed while holding the set's lock, so callbacks added
            // during the drain wait for that lock and are not lost.
            while (iterator.hasNext()) {
                ((DaemonConnectionListener) iterator.next()).attach();
                iterator.remove();
            }
        }
        AppContext.getComponents().publish(AndroidEventType.KmsDaemonConnected.newEvent());
        EnterpriseSettings pPSettings = (EnterpriseSettings) Settings.instance.getSection(11);
        Analytics.Application.setLicenseAndProductIdDimensions(new LicenseInfo((String) pPSettings.getValue(10)));
    }

    @Override
    public void onTerminate() {
        // Only a connected daemon's SMS filter is unregistered; after a disconnect the field is
        // null and this is skipped.
        if (daemon != null) {
            daemon.smsFilter.unregister();
        }
        if (AppContext.getEventRouter() != null) {
            AppContext.getEventRouter();
        }
        super.onTerminate();
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        daemon = null;
        synchronized (pendingCallbacks) {
            // Waiters are dropped without being notified; only callbacks added after a reconnect
            // are attached later.
            Iterator iterator = pendingCallbacks.iterator();
            while (iterator.hasNext()) {
                iterator.next();
                iterator.remove();
            }
        }
    }

    /**
     * Synchronized on this instance, not on lock, so two update requests cannot both find slot 1
     * free. Returns -1 without feature 0, 1 when an update is already running, -2 when the slot is
     * active but its task is not running, or the submit result code.
     */
    public final synchronized int runAntivirusUpdate(boolean silent, ThreadCreationListener listener, AntivirusUpdateReason reason) {
        int result;
        if (AppContext.getEventRouter().license.isFeatureAvailable(0)) {
            if (antivirusState.slots[1].active) {
                result = -2;
                if (antivirusState.slots[1].active ? antivirusState.slots[1].task.isRunning() : false) {
                    return 1;
                }
            } else {
                BasesUpdateListener basesUpdateListener = new BasesUpdateListener(silent, reason);
                // A result of -1 skips the notification and the stored last-update time, but a
                // listener still receives the worker.
                TaskHandle handle = antivirusState.submit(1, basesUpdateListener, 1);
                result = handle.resultCode;
                if (result != -1 && !silent) {
                    // Only scheduled, non-silent updates show a notification; every non-silent
                    // accepted update records its time in update value 4.
                    if (reason == AntivirusUpdateReason.Scheduled) {
                        Utils.showNotification(appContext, KisMainActivity.class, 0, appContext.getString(R.string.str_scheduled_update_started));
                    }
                    UpdateSettings settings = (UpdateSettings) Settings.instance.getSection(3);
                    settings.setValue(4, new GregorianCalendar().getTimeInMillis());
                    settings.save();
                }
                if (listener != null) {
                    listener.onThreadCreated(handle.worker);
                }
            }
        } else {
            result = -1;
        }
        return result;
    }

    public static void enableFenvoRo() {
        MonitorController.getInstance().restart(true);
    }

    /**
     * Removes the first matching package only; returning right after the remove keeps the loop
     * from advancing over a changed collection. A null daemon makes this a no-op.
     */
    public final void removeFromDaemonQueue(String packageName) {
        if (daemon != null) {
            UninstallInterceptor interceptor = daemon.logListener;
            synchronized (interceptor.blockedApps) {
                for (Object item : interceptor.blockedApps) {
                    String str = (String) item;
                    if (str.equals(packageName)) {
                        interceptor.blockedApps.remove(str);
                        return;
                    }
                }
            }
        }
    }

    public final void disableAntiPhishing(boolean byUser) {
        if (daemon != null) {
            // The local copy keeps one daemon for the whole method even if onServiceDisconnected
            // nulls the field meanwhile.
            KMSDaemon daemon = this.daemon;
            if (daemon.antiPhishingFilter != null) {
                daemon.antiPhishingFilter.enable(false);
            }
            // The filter is disabled before the disabled event is published and cleared from the
            // daemon after it.
            AppContext.getComponents().publish(AntiPhishingBusEventType.AntiPhishingDisabled.newEvent());
            if (daemon.antiPhishingFilter != null) {
                daemon.antiPhishingFilter.enable(false);
                daemon.antiPhishingFilter = null;
            }
        }
    }

    public static AntiThiefFacade getAntiThiefFacade() {
        return antiThiefFacade;
    }

    public static void incrementSecondCounterIfEnabled() {
        RateSettings settings = (RateSettings)  Settings.instance.getSection(8);
        if (((Integer) settings.getValue(4)).intValue() == 1) {
            int timesUserClicked = ((Integer) settings.getValue(2)).intValue() + 1;
            if (timesUserClicked > 2) {
                settings.setValue(1, true);
            } else {
                settings.setValue(2, timesUserClicked);
            }
            settings.save();
        }
    }

    public static AntivirusMonitorListener getAntivirusController() {
        return antivirusController;
    }

    public static KMSApplication getInstance() {
        return (KMSApplication) appContext;
    }

    /**
     * The Validator check is just current network availability.
     */
    @Override
    public final boolean isValid() {
        return isNetworkAvailable();
    }

    public static BrowserState createAppInfoProvider() {
        PackageManager packageManager = AppContext.getApplication().getPackageManager();
        // Resolves the default browser from the package manager; the result comes straight from
        // BrowserResolver.
        return new BrowserResolver().findDefaultBrowser(packageManager, AppContext.getApplication());
    }

    public static boolean isMainActivity(Activity activity) {
        return activity instanceof KisMainActivity;
    }

    public static void startMainActivity(WizardActivity wizardActivity) {
        Intent mainActivityIntent = new Intent(wizardActivity, KisMainActivity.class);
        // Non-Activity contexts get Android's new-task and reorder-to-front flags so the activity
        // can start outside an existing task.
        if (!(wizardActivity instanceof Activity)) {
            mainActivityIntent.addFlags(268435456);
            mainActivityIntent.addFlags(131072);
        }
        wizardActivity.startActivity(mainActivityIntent);
    }

    public static Intent createMainActivityIntent() {
        KMSApplication context = (KMSApplication) appContext;
        Intent mainActivityIntent = new Intent(context, KisMainActivity.class);
        // The context here is the application, never an Activity, so both flags are always added.
        if (!((Object) context instanceof Activity)) {
            mainActivityIntent.addFlags(268435456);
            mainActivityIntent.addFlags(131072);
        }
        return mainActivityIntent;
    }

    /**
     * Same flag rule as above for any caller context; an Activity context starts the main activity
     * in its own task.
     */
    public static Intent createMainIntent(Context context) {
        Intent mainActivityIntent = new Intent(context, KisMainActivity.class);
        if (!(context instanceof Activity)) {
            mainActivityIntent.addFlags(268435456);
            mainActivityIntent.addFlags(131072);
        }
        return mainActivityIntent;
    }

    public static WifiNetworkManager getProtectionHolder() {
        return ((KMSApplication) appContext).protectionHolder;
    }

    public static void onSynchronized(boolean foregroundSyncRequested, boolean wizardInProgress) {
        // With a foreground sync request it stores the sync time in value 16 and the wizard flag
        // in 17, and counts value 18 down while a wizard runs. Example: 3 becomes 2; 0 stays 0.
        PrefsBase settings = (EnterpriseSettings) Settings.instance.getSection(11);
        if (foregroundSyncRequested) {
            settings.setValue(16, System.currentTimeMillis());
            settings.setValue(17, wizardInProgress);
            int n = ((Integer) settings.getValue(18)).intValue();
            if (wizardInProgress && n != 0) {
                settings.setValue(18, n - 1);
            }
            settings.save();
        }
        // Endpoint task 15 is scheduled and interval value 11 reported on every call, whatever the
        // request flag.
        AppContext.getEndpointClient().schedule(15);
        int synchronizationInterval = ((Integer) settings.getValue(11)).intValue();
        Analytics.Application.setSynchronizationIntervalDimension(synchronizationInterval);
    }

    private void runOnMainThread() {
        Runnable runnable = new SecurityCenterStateUpdater(this);
        // The updater must run on the main looper: it runs inline there, otherwise it is posted
        // through mainHandler.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }

    /**
     * Guava subscriber; events may arrive on any thread, so the work goes through runOnMainThread.
     */
    @Subscribe
    public void onSettingsChanged(SecurityCenterSettings.SettingsChangeEvent event) {
        runOnMainThread();
    }

    /**
     * Also called directly from onServiceConnected with null; it uses the same inline-or-post rule
     * as runOnMainThread.
     */
    @Subscribe
    public void onAppControlSettingsChanged(ApplicationsControlSettings.Changed event) {
        Runnable runnable = new AppFilteringStateUpdater(this);
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }
}
