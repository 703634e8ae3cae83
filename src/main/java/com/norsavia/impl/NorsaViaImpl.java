/*
 * Builds and drives one process-wide SDK object that keeps the application context, the bases
 * folder, the product type and the start-up state, and hands out the SDK's services once they are
 * running. initialize runs every start-up step in a fixed order: core-dump settings, the native
 * library, settings and licence, the service locator and scan engine, unpacking of the bases, the
 * signed config, the hardware-id hash, network watchers, manifest checks, listeners, hardware-id
 * scheduling, statistics and the service. Later steps read singletons that earlier steps create,
 * so the order of the calls matters. setProductType has to be called before initialize to take
 * effect, and setProtectionEnabled only works after it. The remaining methods switch protection or
 * auto-restart, route proxy credentials, and return stored state.
 */
package com.norsavia.impl;

import app.accessibility4.AccessibilityStatusMonitor;

import app.bridge.CompositeCallback;


import app.updater.Md5Checksum;

import util.codec.CodecUtils;

import app.status.ConfigFileNames;

import app.core2.AgreementManager;
import app.core2.NetworkStateHandler;
import app.core2.StorePath;

import app.customization.BitSetNode;
import app.customization.ProxyComponent;
import app.customization.SignedConfigHolder;

import app.delegate.DelegateHolder;

import ksn.discovery.ContentInfoBuilder;

import app.dispatch2.SharedStateHolder;
import app.ksn.DataHolder;

import app.daldavik.ScanHelper;

import app.executor.SecurityUtils;

import app.firmware.WorkerThread;

import hardware.HardwareIdScheduler;

import app.license2.DtoFieldMapper;

import p2p.P2PNetworkListener;

import proxy.ProxySettingsResolver;

import reflection.ReflectionUtils;

import scheduler.AppInstaller;
import scheduler.CoreDumpConfig;
import app.scheduler.CoreUtils;
import scheduler.FirmwareStatisticsHandler;
import scheduler.InitListenerAdapter;
import app.scheduler.KsnState;
import scheduler.LegacyNetworkStateNotifier;
import scheduler.MarshmallowNetworkStateNotifier;
import app.scheduler.NetworkStateNotifier;
import scheduler.PackageFilters;
import scheduler.StartupCallback;
import app.scheduler.StatisticsScheduler;
import app.scheduler.WifiProviderRegistry;

import app.sdk.FilePopularityConfig;
import app.sdk.SdkInitListener;

import app.storage.StorageUtils;

import app.io.StreamUtils;

import app.strings.StringUtils2;

import app.support.DelegatingAdapter;

import app.fenvoro.DispatchTask;

import app.updater2.BaseUpdater;
import app.updater2.ByteBufferHandler;
import app.updater2.RestoreDataHolder;

import usagestats.FeatureUsageSender;
import usagestats.UsageSenderRegistry;

import app.util2.SharedState;

import androidx.core.view.i_2;

import com.dorrarex.components.ksncontrol.KsnRequestsManager;
import com.norsavia.AlarmReceiver;
import com.norsavia.AppInstallationReceiver;
import com.norsavia.SdkBase;
import com.norsavia.SdkCoreDumpMode;
import com.norsavia.SdkInitEvent;
import com.norsavia.SdkService;
import com.norsavia.antivirus.impl.SafeScanManager;
import com.norsavia.core.SdkInitializationStage;
import com.norsavia.featureusagestatistics.EventName;
import com.norsavia.internal.NorsaViaConfigurator;
import com.norsavia.internal.cloudrequests.CloudStatisticType;
import com.norsavia.internal.cloudrequests.CloudRequestsConfigurator;
import com.norsavia.p2p.P2PSender;
import com.norsavia.remoting.EngineStarter;
import com.norsavia.settings.RemoteSettings;
import com.norsavia.settings.Settings2;
import com.norsavia.updater.TargetInfoHelper;
import com.norsavia.updater.impl.BasesArchive;
import com.norsavia.updater.impl.ComponentType;
import com.norsavia.updater.impl.UnpackEntriesType;
import com.norsavia.wifi.impl.WifiAnalyzer;
import com.norsavia.wifi.impl.WifiProvider;
import com.evvania.SettingsFactory;
import com.evvania.ksn.locator.ServiceLocator;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Build;
import android.os.SystemClock;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

public final class NorsaViaImpl {
    /**
     * Created lazily by getInstance; volatile so that the double-checked locking there never hands
     * out a half-built object.
     */
    public static volatile NorsaViaImpl instance;
    public volatile AccessibilityStatusMonitor appMonitor;
    public volatile Context context;
    public File dataDir;
    public ScanHelper engineHolder;
    public String productType;
    public NetworkStateNotifierBase networkNotifier;
    public volatile RemoteSettings settingsManager;
    public volatile i_2 stateHolder;
    public volatile boolean initialized = false;
    /**
     * Raw flags passed to initialize, which also forwards them to BasesArchive.unpackBases;
     * initAll supplies its bases resource id here.
     */
    public int initFlags = 0;
    /**
     * SdkInitListener entries queued by addInitListener; each one gets SdkInitEvent.NativeInited
     * once initialize has set initialized.
     */
    public final ArrayList initCallbacks = new ArrayList();
    /**
     * Records the start-up stages (Initial, BaseLocatorInited, ProductLocatorInited);
     * addInitListener reads its current entry and its component map.
     */
    public final ContentInfoBuilder stageRegistry = new ContentInfoBuilder(5);
    /**
     * Set by initialize when the install time is missing or lies in the future; a fresh timestamp
     * is written in that case.
     */
    public volatile boolean needsRefresh = false;
    /**
     * Set only at the end of startBackgroundStatistics, so a call that throws part-way leaves it
     * false and a later call runs the whole setup again.
     */
    public volatile boolean statisticsStarted = false;
    /**
     * Listener registered for CloudStatisticType.KSNQ_2 when the signed config turns that
     * statistic on.
     */
    public final StatisticsScheduler ksnQualityListener = new StatisticsScheduler(2);

    /**
     * Double-checked locking: the unlocked test skips the lock once the instance exists, and the
     * test under the class lock keeps two racing callers from creating two instances.
     */
    public static NorsaViaImpl getInstance() {
        if (instance == null) {
            synchronized (NorsaViaImpl.class) {
                if (instance == null) {
                    instance = new NorsaViaImpl();
                }
            }
        }
        return instance;
    }

    /**
     * Every Throwable raised here, checked or not, leaves unchanged through rethrow. Until
     * initialized is set near the end, a failure leaves the object half set up, and
     * setProtectionEnabled keeps refusing.
     */
    public final void initialize(Context context, File dir, DelegatingAdapter modules, int flags, String enginePath) {
        try {
            // Keeps the application context instead of the caller's, so that no activity is held
            // for the life of the process.
            this.context = context.getApplicationContext();
            initFlags = flags;
            this.dataDir = dir;
            this.stageRegistry.recordStage(SdkInitializationStage.Initial, new BitSetNode(this.context));
            String absolutePath = dir.getAbsolutePath();
            // The absolute bases path is published before SdkBase.init and reused below for the
            // native library, the locator and the restore folder.
            ConfigFileNames.basesPath = absolutePath;
            SdkBase.init(this.context, dir);
            // The automatic bases update started by alarms and jobs runs with this context
            ((app.updater.UpdateStarter) app.updater.UpdateStarter.executor.get()).contextRef = new java.lang.ref.WeakReference<>(this.context);
            // The SIM watcher is optional, so its receiver is looked up by name
            try {
                Method setEnabled = ReflectionUtils.findMethod("com.norsavia.fenvoro.generic.SimStateChangedBroadcastReceiver",
                        "setEnabled", new Class[]{Context.class, boolean.class});
                if (setEnabled != null) {
                    try {
                        // A static call with FALSE turns the SIM-state receiver off. Lookup and
                        // invocation failures are swallowed, so start-up goes on without it.
                        setEnabled.invoke(null, new Object[]{this.context, Boolean.FALSE});
                    } catch (IllegalArgumentException | IllegalAccessException | InvocationTargetException e) {
                    }
                }
            } catch (Exception e) {
            }
            File externalStorage = null;
            try {
                // A NullPointerException from getExternalFilesDir is treated like a missing
                // folder.
                externalStorage = this.context.getExternalFilesDir(null);
            } catch (NullPointerException e2) {
            }
            // Only an external folder that exists counts. Otherwise the first entry from
            // StorageUtils.loadSdkList is used, and with no entries there core-dump setup is
            // skipped entirely.
            String container = (externalStorage == null || !externalStorage.exists()) ? null : externalStorage.getAbsolutePath();
            if (container == null) {
                ArrayList available = StorageUtils.loadSdkList();
                if (!available.isEmpty()) {
                    container = (String) available.get(0);
                }
            }
            if (container != null) {
                File configFile = CoreDumpConfig.savedConfig;
                // Core-dump settings are read at most once per process: a config file already
                // recorded in CoreDumpConfig.savedConfig skips this block.
                if (configFile == null && new File(container).exists()) {
                    File configDir = new File(dir, "core_dump");
                    if (configDir.exists() || configDir.mkdirs()) {
                        File file = new File(configDir, "config");
                        boolean restored = false;
                        if (file.exists()) {
                            // The config holds the dump path and the mode index, one per line
                            List coreDumpRows = new ArrayList();
                            BufferedReader br = null;
                            try {
                                br = new BufferedReader(new InputStreamReader(new FileInputStream(file), Charset.defaultCharset()));
                                while (true) {
                                    String line = br.readLine();
                                    if (line == null) {
                                        break;
                                    }
                                    coreDumpRows.add(line);
                                }
                            } catch (IOException e3) {
                            } finally {
                                StreamUtils.closeQuietly(br);
                            }
                            // The file is used only when it has exactly two lines and the saved
                            // dump path still exists. For example, a file with a saved path on one
                            // line and "1" on the next restores SdkCoreDumpMode.values()[1] for
                            // that path.
                            if (coreDumpRows.size() == 2) {
                                String savedPath = (String) coreDumpRows.get(0);
                                if (savedPath != null && new File(savedPath).exists()) {
                                    try {
                                        CoreDumpConfig.savedMode = SdkCoreDumpMode.values()[Integer.parseInt((String) coreDumpRows.get(1))];
                                        CoreDumpConfig.savedPath = savedPath;
                                        CoreDumpConfig.active = true;
                                        CoreDumpConfig.savedConfig = file;
                                        restored = true;
                                    } catch (NumberFormatException numberFormatException) {
                                    }
                                }
                            }
                        }
                        // When nothing was restored, a new config is prepared in the chosen
                        // container with mode Nothing; the file is remembered only if prepare
                        // succeeds.
                        if (!restored && CoreDumpConfig.prepare(file, container, SdkCoreDumpMode.Nothing)) {
                            CoreDumpConfig.savedConfig = file;
                        }
                    }
                }
            }
            // A null engine path reaches the native loader as an empty string.
            CoreUtils.loadNativeLibrary(this.context, enginePath != null ? enginePath : "", absolutePath);
            Settings2.init(modules);
            // The service state (hardware id hash, licence and update settings) is kept with the bases
            com.norsavia.settings.SettingsStorage.init(new unnamed.ServiceStateFileStorage(new File(dir, "service_state")));
            com.norsavia.license.LicenseFactoryImpl.init(this.context, dir, com.norsavia.settings.SettingsStorage.getSettings());
            Settings2 settings = Settings2.getInstance();
            AppInstallationReceiver.register(this.context);
            // Creation happens under the class lock so that concurrent starts share one locator
            // before its handle is read. The signed product type is not known yet: the one set
            // through setProductType, else the SDK's own, names the product.
            synchronized (ServiceLocator.class) {
                ServiceLocator.init(this.context, absolutePath, this.productType != null ? this.productType : "safemoney-sdk-android",
                        NorsaViaConfigurator.getProductVersionForKSN(), NorsaViaConfigurator.getPartnerNumberForKSN(),
                        getComponentDir(ComponentType.Data).getAbsolutePath(), 0, false);
            }
            // Read outside the lock; the synchronized block above has already created the
            // instance.
            ServiceLocator locator = ServiceLocator.getInstance();
            this.stageRegistry.recordStage(SdkInitializationStage.BaseLocatorInited, new BitSetNode(this.context, locator.getNativePointer()));
            ScanHelper.appContext = this.context;
            this.engineHolder = ScanHelper.instance = new ScanHelper(4, this.context);
            new EngineStarter().start(((StorePath) this.engineHolder.secondary).path, locator.getNativePointer());
            ((CopyOnWriteArrayList) ByteBufferHandler.getInstance().value).add(new AppInstaller());
            // Leftover restore data means the bases have to be checked before unpacking
            File restoreDir = new File(absolutePath, "r");
            boolean basesIntact;
            String[] restoreEntries;
            // The bases check runs only when the "r" folder under the bases path exists and lists
            // at least one entry. An empty or missing folder counts as intact.
            if (restoreDir.exists() && (restoreEntries = restoreDir.list()) != null && restoreEntries.length > 0) {
                basesIntact = BaseUpdater.checkIntegrity(new RestoreDataHolder(absolutePath, 0));
            } else {
                basesIntact = true;
            }
            // The last argument is the negated integrity result, so a failed check makes the
            // unpack treat the current bases as damaged.
            BasesArchive.unpackBases(this.context, flags, dir, UnpackEntriesType.AllDefault, settings.statusText, !basesIntact);
            // getComponentDir throws IllegalArgumentException unless Settings2.instance
            // already exists.
            SignedConfigHolder.initInstance(getComponentDir(ComponentType.Local).getAbsolutePath());
            SignedConfigHolder configStore = SignedConfigHolder.instance;
            // Every "Init was not called" check in this method throws only when the named
            // singleton is still null after the call meant to create it.
            if (configStore == null) {
                throw new IllegalStateException("Init was not called");
            }
            SharedState.initialize(this.context);
            SharedState sharedState = SharedState.INSTANCE;
            // Hash saved in shared preferences, with an empty string when none was saved.
            String savedHash = ((SharedPreferences) ((DataHolder) ((SharedStateHolder) sharedState.stateHolder).value2).store)
                    .getString("md5_hash_key", "");
            boolean settingsChanged;
            // When settings hold no hash, storedEmpty is always true, so the inner test reduces to
            // a non-empty saved hash. For example, an empty setting and a 32-character saved hash
            // copy the saved value into settings and mark them dirty. Either way settingsChanged
            // becomes true, so settings are flushed below.
            if (StringUtils2.isEmpty(settings.md5Hash)) {
                String storedHash = settings.md5Hash;
                boolean storedEmpty = StringUtils2.isEmpty(storedHash);
                boolean savedEmpty = StringUtils2.isEmpty(savedHash);
                if ((!storedEmpty || !savedEmpty) && (storedEmpty != savedEmpty || !storedHash.equals(savedHash))) {
                    settings.md5Hash = savedHash;
                    settings.dirty = true;
                }
                settingsChanged = true;
            } else {
                settingsChanged = false;
            }
            // The hash in settings wins when it has 32 characters. Otherwise the saved hash must
            // have 32 characters, or initialization fails with the IllegalArgumentException.
            if (settings.md5Hash.length() == 32) {
                String hash = settings.md5Hash;
                if (hash.length() != 32) {
                    throw new IllegalArgumentException("Updater uses MD5 hash only");
                }
                ConfigFileNames.md5Hash = hash;
            } else {
                if (savedHash.length() != 32) {
                    throw new IllegalArgumentException("Updater uses MD5 hash only");
                }
                ConfigFileNames.md5Hash = savedHash;
            }
            SafeScanManager.onBasesFolderAvailable(getComponentDir(ComponentType.Global));
            // A zero or future install time is replaced with the current time. A future value can
            // come from a clock set back, for example an install time one day ahead of now. The
            // replacement also raises needsRefresh.
            if (settings.installTime == 0L || settings.installTime > System.currentTimeMillis()) {
                this.needsRefresh = true;
                long now = System.currentTimeMillis();
                if (settings.installTime != now) {
                    settings.installTime = now;
                    settings.dirty = true;
                }
                settingsChanged = true;
            }
            CoreUtils.writeCpuAbiRecord(this.context, enginePath);
            // Settings are written only when the hash or the install time branch above changed
            // them.
            if (settingsChanged) {
                settings.flush();
            }
            DelegateHolder.init(configStore);
            FilePopularityConfig.init(configStore);
            DelegateHolder delegateHolder = DelegateHolder.getInstance();
            // Only when no saved core-dump config was restored: the mode comes from
            // "core_dump_mode" in the signed config (default 0) and is applied to the config file
            // recorded earlier, if there is one.
            if (!CoreDumpConfig.active) {
                SdkCoreDumpMode coreDumpMode = SdkCoreDumpMode.values()[((SignedConfigHolder) delegateHolder.delegate).getInt("core_dump_mode", 0)];
                File savedConfig = CoreDumpConfig.savedConfig;
                if (savedConfig != null) {
                    CoreDumpConfig.prepare(savedConfig, null, coreDumpMode);
                }
            }
            ContentInfoBuilder.configure(configStore);
            Settings2.getInstance();
            CodecUtils.ensureSharedInstance();
            this.settingsManager = new RemoteSettings();
            String appType = this.productType;
            // A product type set through setProductType wins over "ksn_product_type" from the
            // signed config.
            if (appType == null) {
                appType = ((Properties) ((SignedConfigHolder) DelegateHolder.getInstance().delegate).delegate)
                        .getProperty("ksn_product_type", "safemoney-sdk-android");
            }
            String appVersion = NorsaViaConfigurator.getProductVersionForKSN();
            int appPartnerId = NorsaViaConfigurator.getPartnerNumberForKSN();
            long md5UID = Md5Checksum.md5ToLong();
            String md5Hash = settings.md5Hash;
            long installTime = settings.installTime;
            boolean triggerScan = this.needsRefresh;
            KsnState.init();
            String cachedProductName = SecurityUtils.cachedValue;
            String productName = cachedProductName == null ? "KSMMSDK 5.19.0.281" : cachedProductName;
            if (CodecUtils.sharedInstance == null) {
                throw new IllegalStateException("Init was not called");
            }
            locator.getSettings().setProductVersion(appVersion);
            long locatorHandle = locator.getNativePointer();
            // Chosen by API level in createNetworkNotifier and started before its listeners are
            // added below.
            NetworkStateNotifierBase notifier = createNetworkNotifier(this.context, locatorHandle);
            notifier.start();
            this.networkNotifier = notifier;
            this.stageRegistry.recordStage(SdkInitializationStage.ProductLocatorInited, new BitSetNode(this.context, locatorHandle, 0));
            if (CodecUtils.sharedInstance == null) {
                throw new IllegalStateException("Init was not called");
            }
            this.networkNotifier.addListener(new NetworkStateHandler());
            this.networkNotifier.addListener(new P2PNetworkListener(new P2PSender()));
            this.appMonitor = new AccessibilityStatusMonitor(this.context);
            Context appContext = this.context;
            String packageName = appContext.getPackageName();
            PackageInfo packageInfo = null;
            // Up to five attempts to read the package's own manifest data. Every failed attempt,
            // the fifth included, sleeps 500 ms, so this can block for about 2.5 s.
            int attempt = 1;
            while (attempt <= 5) {
                PackageManager packageManager;
                try {
                    packageManager = appContext.getPackageManager();
                } catch (RuntimeException e) {
                    // Only a plain RuntimeException is worth another attempt
                    if (!e.getClass().getName().equals(RuntimeException.class.getName())) {
                        break;
                    }
                    packageManager = null;
                } catch (Exception e) {
                    break;
                }
                if (packageManager != null) {
                    try {
                        // GET_ACTIVITIES | GET_SERVICES | GET_PERMISSIONS
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                            packageInfo = packageManager.getPackageInfo(packageName, PackageManager.PackageInfoFlags.of(4101));
                        } else {
                            packageInfo = packageManager.getPackageInfo(packageName, 4101);
                        }
                    } catch (Exception e) {
                    }
                }
                if (packageInfo != null) {
                    break;
                }
                SystemClock.sleep(500L);
                attempt++;
            }
            String[] requestedPermissions;
            ServiceInfo[] services;
            ActivityInfo[] activities;
            // With no PackageInfo after the retries, the component and permission checks below are
            // skipped.
            if (packageInfo != null) {
                activities = packageInfo.activities;
                services = packageInfo.services;
                requestedPermissions = packageInfo.requestedPermissions;
            } else {
                requestedPermissions = null;
                services = null;
                activities = null;
            }
            if (activities != null) {
                StorageUtils.checkComponents(PackageFilters.activities, activities);
            }
            if (services != null) {
                StorageUtils.checkComponents(PackageFilters.services, services);
            }
            if (requestedPermissions != null) {
                List granted = Arrays.asList(requestedPermissions);
                int missingPermissions = 0;
                // Counts the permissions listed in PackageFilters.permissions that the manifest
                // does not request.
                for (String permission : (List<String>) PackageFilters.permissions) {
                    if (!granted.contains(permission)) {
                        missingPermissions++;
                    }
                }
            }
            // For each receiver class and each of its intents, the matching receivers are queried
            // with the same five-try, 500 ms retry as above. A null result after all tries is
            // replaced by an empty list.
            for (Map.Entry entry : PackageFilters.receivers.entrySet()) {
                for (Intent intent : (List<Intent>) entry.getValue()) {
                    String receiverName = ((Class) entry.getKey()).getName();
                    List<ResolveInfo> receivers = null;
                    for (int queryAttempt = 1; queryAttempt <= 5; queryAttempt++) {
                        try {
                            receivers = appContext.getPackageManager().queryBroadcastReceivers(intent, 0);
                        } catch (RuntimeException e) {
                            if (!e.getClass().getName().equals(RuntimeException.class.getName())) {
                                break;
                            }
                        } catch (Exception e) {
                            break;
                        }
                        if (receivers != null) {
                            break;
                        }
                        SystemClock.sleep(500L);
                    }
                    List<ResolveInfo> found = receivers == null ? Collections.<ResolveInfo>emptyList() : receivers;
                    Iterator<ResolveInfo> iterator = found.iterator();
                    // Advances until the first resolved receiver whose class name equals the
                    // expected receiver.
                    while (iterator.hasNext() && !iterator.next().activityInfo.name.equals(receiverName)) {
                    }
                }
            }
            // Read once into a local so that a concurrent setInitFinishedHandler(null) cannot null
            // it between the check and the call.
            InitFinishedHandler finishedHandler = this.initFinishedHandler;
            if (finishedHandler != null) {
                finishedHandler.onInitFinished();
            }
            // Set before the listeners run, so that they can call methods such as
            // setProtectionEnabled that need it.
            this.initialized = true;
            for (SdkInitListener element : (ArrayList<SdkInitListener>) this.initCallbacks) {
                element.onSdkInit(SdkInitEvent.NativeInited);
            }
            CoreUtils.started = true;
            Settings2 hardwareSettings = Settings2.getInstance();
            long now = System.currentTimeMillis();
            SignedConfigHolder configHolder = SignedConfigHolder.instance;
            if (configHolder == null) {
                throw new IllegalStateException("Init was not called");
            }
            long hardwareIdInterval = configHolder.getLong("hardware_id_interval_ms", TimeUnit.HOURS.toMillis(24L));
            long lastHardwareIdTime = hardwareSettings.hardwareIdTime;
            // A last hardware-id time in the past sets the next run to last plus the interval
            // (default 24 h). For example, a last run 30 h ago is 6 h overdue, so task 18 goes to
            // the executor now; a last run 10 h ago gets an alarm 14 h ahead. A zero or future
            // time schedules now plus the interval and records now as the last run.
            if (lastHardwareIdTime != 0L && lastHardwareIdTime < now) {
                long nextHardwareIdTime = lastHardwareIdTime + hardwareIdInterval;
                if (nextHardwareIdTime <= now) {
                    SharedStateHolder holder = (SharedStateHolder) SharedState.INSTANCE.stateHolder;
                    StorageUtils.getExecutor().execute(new DispatchTask(holder, 18));
                } else {
                    HardwareIdScheduler.schedule(appContext, nextHardwareIdTime);
                }
            } else {
                HardwareIdScheduler.schedule(appContext, hardwareIdInterval + now);
                if (hardwareSettings.hardwareIdTime != now) {
                    hardwareSettings.hardwareIdTime = now;
                    hardwareSettings.dirty = true;
                }
                hardwareSettings.flush();
            }
            startBackgroundStatistics(Settings2.getInstance());
            // The service starts only when it is declared for this context and the settings have
            // it enabled.
            if (StorageUtils.hasSdkService(this.context) && Settings2.getInstance().serviceEnabled) {
                SdkService.start(this.context);
            }
            TargetInfoHelper.checkTargetedComponents();
            FeatureUsageSender usageSender = UsageSenderRegistry.defaultSender;
            FilePopularityConfig cloudConfig = FilePopularityConfig.getInstance();
            // Interval taken from "feature_usage_statistics_interval_ms", 24 h when absent.
            usageSender.recordDuration(cloudConfig.settings.getLong("feature_usage_statistics_interval_ms", TimeUnit.HOURS.toMillis(24L)));
            if (CodecUtils.sharedInstance == null) {
                throw new IllegalStateException("Init was not called");
            }
            usageSender.recordEvent(EventName.LicenseExpirationTimeInMs, String.valueOf(2147483L));
            usageSender.flush();
            ContentInfoBuilder.markReady(this.context);
            DtoFieldMapper.attach(new StartupCallback());
        } catch (Throwable thrown) {
            // rethrow never returns; the throw only lets the compiler treat this as the end of the
            // method.
            throw rethrow(thrown);
        }
    }

    /**
     * Global maps to the data directory itself. Every other type is resolved through
     * Settings2, which must already be initialized.
     */
    public final File getComponentDir(ComponentType type) {
        // Read directly instead of through getInstance, so a missing Settings2 throws here at
        // once.
        Settings2 config = Settings2.mInstance;
        if (config == null) {
            throw new IllegalArgumentException("Init is not called");
        }
        File rootPath = this.dataDir;
        if (type != ComponentType.Global) {
            rootPath = config.resolveComponentDir(rootPath.getAbsolutePath(), type);
        }
        return rootPath;
    }

    /**
     * API 24 and above, then API 23, then the legacy notifier for anything older; each one gets
     * the locator's native handle.
     */
    private static NetworkStateNotifierBase createNetworkNotifier(Context context, long p2PHandle) {
        int sdkInt = Build.VERSION.SDK_INT;
        if (sdkInt >= 24) {
            return new NetworkStateNotifier(context, p2PHandle);
        }
        if (sdkInt >= 23) {
            return new MarshmallowNetworkStateNotifier(context, p2PHandle);
        }
        return new LegacyNetworkStateNotifier(context, p2PHandle);
    }

    /**
     * Runs its setup once per process; initStatistics and initialize both call it, and
     * statisticsStarted turns later calls into no-ops.
     */
    public final void startBackgroundStatistics(Settings2 statistics) {
        if (!this.statisticsStarted) {
            AgreementManager.getInstance().ensureInitialized();
            // Takes the release string before any "b", then up to three dot-separated numbers; any
            // missing or non-numeric part is 0. For example, "7.1.2" gives 7, 1, 2 and "13" gives
            // 13, 0, 0.
            String[] parts = Build.VERSION.RELEASE.split("b");
            int majorV = 0;
            int minorV = 0;
            int patchV = 0;
            if (parts.length >= 1) {
                String[] parts2 = parts[0].split("\\.");
                if (parts2.length > 0) {
                    try {
                        majorV = Integer.parseInt(parts2[0]);
                    } catch (Throwable th) {
                        majorV = 0;
                    }
                }
                if (parts2.length > 1) {
                    try {
                        minorV = Integer.parseInt(parts2[1]);
                    } catch (Throwable th2) {
                        minorV = 0;
                    }
                }
                if (parts2.length > 2) {
                    try {
                        patchV = Integer.parseInt(parts2[2]);
                    } catch (Throwable th3) {
                        patchV = 0;
                    }
                }
            }
            KsnRequestsManager.getInstance().setOsInfoStatistics(ServiceLocator.getInstance().getNativePointer(), majorV, minorV, patchV);
            Context appContext = this.context;
            // The analyzer is created once, the first time through, and only when at least one
            // Wi-Fi provider is registered. With an empty registry it is never created.
            for (WifiProvider provider : (ArrayList<WifiProvider>) WifiProviderRegistry.providers) {
                if (WifiAnalyzer.instance == null) {
                    synchronized (WifiAnalyzer.class) {
                        if (WifiAnalyzer.instance == null) {
                            WifiAnalyzer.instance = new WifiAnalyzer(appContext);
                        }
                    }
                }
            }
            FilePopularityConfig configStore = FilePopularityConfig.getInstance();
            CloudRequestsConfigurator cloudRequests = CloudRequestsConfigurator.getInstance();
            // Firmware statistics start at once only when the config enables them and cloud
            // requests allow FIRMWARE. Otherwise a handler is registered to react when the
            // FIRMWARE permission changes.
            if (configStore.settings.getBoolean("firmware_statistic_enabled", false) && cloudRequests.isAllowed(CloudStatisticType.FIRMWARE)) {
                new WorkerThread().start();
            } else {
                cloudRequests.registerCallback(CloudStatisticType.FIRMWARE, new FirmwareStatisticsHandler());
            }
            // The restart alarm needs both the service enabled in settings and
            // "auto_restart_alarm_enabled", which defaults to true.
            if (statistics.serviceEnabled && configStore.settings.getBoolean("auto_restart_alarm_enabled", true)) {
                CodecUtils.scheduleAutoRestart(this.context, statistics);
            }
            // The KSNQ_2 listener is first enabled according to the current permission, then
            // registered so it follows later changes.
            if (((SignedConfigHolder) DelegateHolder.getInstance().delegate).getBoolean("ksn_quality_statistic_enabled", false)) {
                this.ksnQualityListener.setEnabled(CloudStatisticType.KSNQ_2, cloudRequests.isAllowed(CloudStatisticType.KSNQ_2));
                cloudRequests.registerCallback(CloudStatisticType.KSNQ_2, this.ksnQualityListener);
            }
            this.statisticsStarted = true;
        }
    }

    /**
     * When the stage registry has a current stage, the listener goes straight to it. Otherwise it
     * is wired into component 0 and queued in initCallbacks, to be told NativeInited once
     * initialize finishes. Throws IllegalArgumentException when component 0 is missing.
     */
    public final void addInitListener(SettingsFactory listener) {
        Integer componentKey = 0;
        ProxySettingsResolver initializer = (ProxySettingsResolver) this.stageRegistry.getCurrent();
        if (initializer != null) {
            initializer.setProxyListener(listener);
        } else {
            CompositeCallback callback = new CompositeCallback(listener);
            ProxyComponent component = (ProxyComponent) ((HashMap) this.stageRegistry.components).get(componentKey);
            if (component == null) {
                throw new IllegalArgumentException("There is no such component: " + componentKey);
            }
            component.setLocator(callback);
            this.initCallbacks.add(new InitListenerAdapter(this, listener));
        }
    }

    /**
     * Throws unless initialize has finished, and does nothing when the setting already matches.
     * Otherwise it persists the new value, then either starts the service and, if allowed, the
     * restart alarm, or stops the service and all of its alarms.
     */
    public final void setProtectionEnabled(boolean enabled) {
        if (this.initialized) {
            if (Settings2.getInstance().serviceEnabled == enabled) {
                return;
            }
            Settings2 settings = Settings2.getInstance();
            if (settings.serviceEnabled != enabled) {
                settings.serviceEnabled = enabled;
                settings.dirty = true;
            }
            settings.flush();
            if (enabled) {
                SdkService.start(this.context);
                if (FilePopularityConfig.getInstance().settings.getBoolean("auto_restart_alarm_enabled", true)) {
                    CodecUtils.scheduleAutoRestart(this.context, settings);
                    return;
                }
                return;
            }
            SdkService.stop(this.context);
            AlarmReceiver.stopAlarms(this.context);
            return;
        }
        throw new IllegalStateException("SDK is not initialized");
    }

    // Lets checked exceptions from the initialization calls pass through unchanged
    private volatile InitFinishedHandler initFinishedHandler;
    /**
     * Holds the proxy listener and credentials; the proxy auth and proxy data methods all go
     * through this one object.
     */
    private final ProxyAuth proxyAuth = new ProxyAuth();

    public final Context getContext() {
        return this.context;
    }

    public final boolean isInitialized() {
        return this.initialized;
    }

    /**
     * Folder the anti-virus bases are unpacked to.
     */
    public final File getPathToBases() {
        return this.dataDir;
    }

    /**
     * The SDK ships inside the application, so its version is the application's version name.
     */
    public final String getSdkVersion() {
        // Returns an empty string when the package manager cannot find this package.
        try {
            return this.context.getPackageManager().getPackageInfo(this.context.getPackageName(), 0).versionName;
        } catch (android.content.pm.PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public final String getHashOfHardwareId() {
        // Read from the service-state storage that initialize sets up, so it needs a prior
        // initialize.
        return com.norsavia.settings.SettingsStorage.getSettings().getHashOfHardwareId();
    }

    public final com.norsavia.sdkstatus.SdkStatus requestSdkStatus() {
        // Each call builds a new status object.
        return new com.norsavia.sdkstatus.SdkStatusImpl();
    }

    /**
     * Starts the SDK on the given bases folder. The service state is kept in the "general" folder
     * of the application's private files, the same place {@code storage} writes to.
     *
     * @param basesResId raw resource holding the bases shipped with the application
     */
    public final void initAll(Context context, File basesDir, com.norsavia.shared.iface.ServiceStateStorage storage,
                              int basesResId, String processName) throws java.io.IOException {
        // An existing folder is used as it is; otherwise it must be creatable, or an IOException
        // stops start-up before initialize runs.
        if (!basesDir.isDirectory() && !basesDir.mkdirs()) {
            throw new java.io.IOException("Cannot create bases folder " + basesDir);
        }
        File generalDir = new File(context.getDir("", Context.MODE_PRIVATE), "general");
        // The resource id is passed as initialize's flags and no engine path is given, so the
        // native loader receives an empty string.
        initialize(context, basesDir, new DelegatingAdapter(generalDir), basesResId, null);
    }

    /**
     * The handler runs once the SDK has started, just before it counts as initialized; null
     * removes it.
     */
    public final void setInitFinishedHandler(InitFinishedHandler handler) {
        this.initFinishedHandler = handler;
    }

    public final void initStatistics(com.norsavia.settings.SettingsStorage settings) {
        // The argument is not read; the current Settings2 instance is passed on instead.
        startBackgroundStatistics(Settings2.getInstance());
    }

    public final void setProductType(String productType) {
        // Read by initialize when it creates the service locator and when it picks the product
        // type, so it must be set before initialize.
        this.productType = productType;
    }

    public final void setAuthListener(com.norsavia.ProxyAuthRequestListener listener) {
        this.proxyAuth.setAuthListener(listener);
    }

    public final void provideProxyAuthCredentials(String login, String password) {
        // Credentials are stored in the shared ProxyAuth and returned later through getProxyData.
        this.proxyAuth.setProxyData(login, password);
    }

    public final ProxyAuth getProxyAuth() {
        return this.proxyAuth;
    }

    public final ProxyData getProxyData() {
        return this.proxyAuth.getProxyAuthData();
    }

    /**
     * Turns the periodic restart of the SDK service on or off.
     */
    public final void setAutoRestartEnabled(boolean enabled) {
        // Stores the flag in settings without marking them dirty or flushing them here.
        Settings2 settings = Settings2.getInstance();
        settings.serviceEnabled = enabled;
        if (enabled) {
            CodecUtils.scheduleAutoRestart(this.context, settings);
        } else {
            // Cancels only the restart alarm, unlike setProtectionEnabled(false), which stops
            // every alarm.
            AlarmReceiver.cancelSpecificAlarm(this.context, AlarmReceiver.getIntentAlarmRestart(this.context));
        }
    }

    /**
     * T is erased, so the cast does no check and any Throwable, checked ones included, leaves as
     * it is. The RuntimeException return type exists only so callers can write "throw rethrow(t)".
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
