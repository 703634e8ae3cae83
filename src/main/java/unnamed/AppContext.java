/*
 * Keeps the app's shared services in static fields so any code can reach them without passing
 * references around. Some objects are built when the class first loads. Others are built in init,
 * which must run once on the main thread. init gives SyncController its collaborators, registers
 * the event bus with several eagerly built holders, and only then marks the class initialized.
 * Most getters only check that flag and return a field, though getEndpointClient builds its object
 * on first use.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.dorrarex.components.utils.PackageUtils;
import com.evvania.KisTheme;
import com.evvania.endpoint.CustomCommandStatusesStorage;
import com.evvania.endpoint.compliance.ApkDownloader;
import com.evvania.kmsshared.KMSApplication;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import android.content.pm.ApplicationInfo;

/**
 * Static holder for app-wide services. Most getters throw IllegalStateException until init has
 * run. getEventRouter, getTasks, setTasks, isDebuggable and the toast methods skip that check.
 */
public final class AppContext
{
    private static AppEventBus components;
    /**
     * Volatile so the double-checked locking in getEndpointClient never hands another thread a
     * half-published reference.
     */
    private static volatile AlarmScheduler endpointClient;
    private static FontCache fontManager;
    private static final AtCommandSettings registry;
    private static final LicenseCheckerHolder notifier;
    private static final StorageHolder storageHolder;
    private static final AntispamModeManager startup;
    private static ComplianceManager sessionManager;
    /**
     * Volatile so a thread other than the main one sees the flag set once init has finished
     * assigning fields.
     */
    private static volatile boolean initialized;
    private static final Handler mainHandler;
    /**
     * Package-private, so code in this package can read or replace it without the initialization
     * check.
     */
    static KMSApplication application;
    private static final AntiThiefCommander resourceCache;
    private static final LanvaViaManager helper;
    private static final IssueRegistry2 settings;
    private static final ProtectionStateChecker prefs;
    private static final ComplianceEventRegistry tracker;
    private static KisTheme theme;
    private static final LicenseController eventRouter;
    private static ScheduledExecutorService scheduler;
    private static ApkDownloader apkDownloader;
    /**
     * Plain static array with no locking; whatever setTasks stores is returned as the same
     * reference by getTasks.
     */
    private static TimeSource[] tasks;

    static {
        initialized = false;
        notifier = new LicenseCheckerHolder();
        storageHolder = new StorageHolder();
        registry = new AtCommandSettings();
        startup = new AntispamModeManager();
        prefs = new ProtectionStateChecker();
        settings = new IssueRegistry2();
        helper = new LanvaViaManager();
        // The no-argument Handler binds to the looper of whichever thread first loads this class,
        // so every toast is posted to that thread; class loading fails if that thread has no
        // Looper.
        mainHandler = new Handler();
        resourceCache = new AntiThiefCommander();
        tracker = new ComplianceEventRegistry();
        eventRouter = new LicenseController();
    }

    public static void init(KMSApplication application, KisTheme theme) {
        // The second call fails here before the thread check, so calling init twice from the main
        // thread still throws IllegalStateException.
        if (initialized) {
            throw new IllegalStateException("App has already been initialized!");
        }
        else if (!(Looper.myLooper() == Looper.getMainLooper())) {
            throw new IllegalArgumentException("App#init() must be called from Application#onCreate() method!");
        }
        else {
            AppContext.application = application;
            // The bus must exist before the holders below and ComplianceManager receive it.
            components = new AppEventBus();
            AppContext.theme = theme;
            fontManager = new FontCache(application, "fonts");
            SyncController syncController = SyncController.getInstance();
            AssetResourceLoader assetLoader = new AssetResourceLoader(application, new ErrorMessageResolver(application));
            SettingsAccessor settingsAccessor = new SettingsAccessor();
            // The bus, the storage instance and the application itself are handed to the shared
            // SyncController singleton, so anything already holding that instance sees the new
            // fields.
            AppEventBus eventBus = components;
            CustomCommandStatusesStorage storage = CustomCommandStatusesStorage.getInstance();
            syncController.resourceLoader = assetLoader;
            syncController.config = settingsAccessor;
            syncController.logger = application;
            syncController.network = eventBus;
            syncController.dataProvider = storage;
            CertificateInstaller certificateInstaller = new CertificateInstaller();
            // The certificate installation runs before the installer is handed over as
            // certificateStore.
            certificateInstaller.installCertificate(assetLoader);
            syncController.certificateStore = certificateInstaller;
            storageHolder.setScanCallback(components);
            settings.addListener(components);
            helper.initialize(components);
            tracker.registerHandlers(components);
            sessionManager = new ComplianceManager(application, components);
            // The flag is set before register, the scheduler and the downloader. Getters called
            // during register pass the check while scheduler and apkDownloader are still null.
            initialized = true;
            startup.register();
            // One pool thread per reported processor, so 8 cores give 8 threads; nothing in this
            // class shuts the pool down.
            scheduler = Executors.newScheduledThreadPool(Runtime.getRuntime().availableProcessors());
            apkDownloader = new ApkDownloader();
        }
    }

    public static KMSApplication getApplication() {
        if (!initialized) {
            throw new IllegalStateException("App class must be initialized before usage!");
        }
        return application;
    }

    public static ScheduledExecutorService getScheduler() {
        if (!initialized) {
            throw new IllegalStateException("App class must be initialized before usage!");
        }
        return scheduler;
    }

    public static AppEventBus getComponentHub() {
        if (!initialized) {
            throw new IllegalStateException("App class must be initialized before usage!");
        }
        // Returns the same bus object as getComponents.
        return components;
    }

    public static AlarmScheduler getEndpointClient() {
        if (!initialized) {
            throw new IllegalStateException("App class must be initialized before usage!");
        }
        if (endpointClient == null) {
            synchronized (AppContext.class) {
                if (endpointClient == null) {
                    // Uses KMSApplication.getInstance() rather than the stored application field.
                    endpointClient = new AlarmScheduler(KMSApplication.getInstance(), new AlarmEventFactory());
                }
            }
        }
        return endpointClient;
    }

    public static AppEventBus getComponents() {
        if (!initialized) {
            throw new IllegalStateException("App class must be initialized before usage!");
        }
        return components;
    }

    public static KisTheme getTheme() {
        if (!initialized) {
            throw new IllegalStateException("App class must be initialized before usage!");
        }
        return theme;
    }

    public static AntivirusController getStorage() {
        if (!initialized) {
            throw new IllegalStateException("App class must be initialized before usage!");
        }
        // Hands out the StorageHolder through its AntivirusController type.
        return storageHolder;
    }

    public static AntispamModeManager getStartup() {
        if (!initialized) {
            throw new IllegalStateException("App class must be initialized before usage!");
        }
        return startup;
    }

    public static ProtectionStateChecker getPrefs() {
        if (!initialized) {
            throw new IllegalStateException("App class must be initialized before usage!");
        }
        return prefs;
    }

    public static IssueList getSettings() {
        if (!initialized) {
            throw new IllegalStateException("App class must be initialized before usage!");
        }
        // Exposes the IssueRegistry2 only through the IssueList type.
        return settings;
    }

    public static LicenseCheckerHolder getNotifier() {
        if (!initialized) {
            throw new IllegalStateException("App class must be initialized before usage!");
        }
        return notifier;
    }

    public static FontCache getFontManager() {
        if (!initialized) {
            throw new IllegalStateException("App class must be initialized before usage!");
        }
        return fontManager;
    }

    public static Handler getMainHandler() {
        if (!initialized) {
            throw new IllegalStateException("App class must be initialized before usage!");
        }
        return mainHandler;
    }

    public static AtCommandSettings getRegistry() {
        if (!initialized) {
            throw new IllegalStateException("App class must be initialized before usage!");
        }
        return registry;
    }

    public static AntiThiefCommander getResourceCache() {
        if (!initialized) {
            throw new IllegalStateException("App class must be initialized before usage!");
        }
        return resourceCache;
    }

    /** The stored settings of the endpoint service (installer.ini and what the user entered). */
    public static InstallerIni getInstallerIni() {
        if (!initialized) {
            throw new IllegalStateException("App class must be initialized before usage!");
        }
        // Delegates on each call, so the result is whatever helper holds at that moment, not a
        // cached copy.
        return helper.getEndpointState();
    }

    public static EndpointConstants getHelper() {
        if (!initialized) {
            throw new IllegalStateException("App class must be initialized before usage!");
        }
        // Returns the same LanvaViaManager that backs getInstallerIni, typed as EndpointConstants.
        return helper;
    }


    public static PluginManager getTracker() {
        if (!initialized) {
            throw new IllegalStateException("App class must be initialized before usage!");
        }
        // Reads pluginManager from the application on each call, so a later reassignment there is
        // seen here.
        return application.pluginManager;
    }

    public static ComplianceState getSessionManager() {
        if (!initialized) {
            throw new IllegalStateException("App class must be initialized before usage!");
        }
        // Exposes the ComplianceManager built in init through its ComplianceState type.
        return sessionManager;
    }

    public static ApkDownloader getApkDownloader() {
        if (!initialized) {
            throw new IllegalStateException("App class must be initialized before usage!");
        }
        return apkDownloader;
    }

    /**
     * This method reads application without the initialization check.
     */
    public static boolean isDebuggable() {
        // Tests the single FLAG_DEBUGGABLE bit in the flags mask. Before init, application is null
        // and this line throws NullPointerException.
        return (application.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) == ApplicationInfo.FLAG_DEBUGGABLE;
    }

    /**
     * Posting to mainHandler makes this callable from any thread.
     */
    public static void showToast(String message) {
        mainHandler.post(new ToastRunnable(message, Toast.LENGTH_LONG));
    }

    public static void showResourceToast(int resId, int duration) {
        // The string is resolved on the calling thread before posting, so application must already
        // be set.
        String message = application.getString(resId);
        mainHandler.post(new ToastRunnable(message, Toast.LENGTH_LONG));
    }

    public static void showToastWithDuration(String message, int duration) {
        mainHandler.post(new ToastRunnable(message, duration));
    }

    public static boolean isKesInstalled() {
        if (!initialized) {
            throw new IllegalStateException("App class must be initialized before usage!");
        }
        // Both values come from section 11 of Settings2.instance and are cast to
        // EnterpriseSettings and then String, so a different section type or value type throws
        // ClassCastException. They are read before the package check, whatever its result.
        String ksnType = (String) ((EnterpriseSettings) Settings2.instance.getSection(11)).getValue(33);

        String dualType = (String) ((EnterpriseSettings) Settings2.instance.getSection(11)).getValue(34);

        // True only when the "com.fenvevel." package with MdmManager.packageSuffix is installed and the
        // two settings values differ.
        return PackageUtils.isAppInstalled(new MdmManager(application).context, "com.fenvevel." + MdmManager.MANUFACTURER) && !ksnType.equals(dualType);
    }

    public static LicenseController getEventRouter() {
        // Built in the static block, so it is usable before init.
        return eventRouter;
    }

    public static TimeSource[] getTasks() {
        return tasks;
    }

    public static void setTasks(TimeSource[] tasks) {
        // Replaces the whole array reference; callers holding the old array keep it.
        AppContext.tasks = tasks;
    }
}
