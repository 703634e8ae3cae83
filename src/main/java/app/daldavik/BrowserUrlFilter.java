/*
 * Coordinates URL filtering for browsers on the device: it answers proxied HTTP requests through
 * handle, watches browser history providers and accessibility events, and serves a block page from
 * a local HTTP server. The constructor points the wifi and APN proxy holders at the local proxy
 * host and builds the helpers. setEnabled starts or tears down the proxy listeners, history
 * observers, HTTP server, package broadcast receiver and accessibility listener. The flags bit
 * mask chosen at construction decides whether proxy handling exists at all (bit 1 clear), whether
 * system proxy settings are touched (bit 8 clear), and which User-Agent test handle applies (bit
 * 4, else bit 2). parseBrowserConfig fills the browser registry that handle and the accessibility
 * component consult.
 */
package app.daldavik;

import app.bridge.CompositeCallback;
import app.command.CommandContext;
import B3.AvEngine;
import app.io.StreamUtils;
import app.logging.SupportHelper;
import app.messaging.HttpRequest;
import app.messaging.NotificationHelper;
import app.messaging.ProxyService;
import app.messaging.RequestHandler;
import app.proxy2.ApnProxy;
import app.proxy2.ProxyBase;
import app.proxy2.ProxyChangeObserver;
import app.proxy2.WifiProxyManager;
import app.core.ProxySettingsStore;
import accessibility2.AccessibilityDispatcher;
import accessibility2.ComponentHolder;
import accessibility3.MappedLookupHandler;
import app.browser.AppServices;
import app.browser.BaseLauncher;
import app.antivirus.DispatchReceiver;
import app.core2.CompatHelper;
import app.rules.ClassNameRule;
import app.settings.BrowserSettings;
import app.support.DelegatingAdapter;
import app.select.VersionQuery;
import app.install.V3SettingsTransform;
import app.util2.SharedState;
import app.worker.DelayedWorker;
import browser.check.BrowserAppChecker;
import device.id.ForegroundApp;
import device.id.HardwareIds;
import webfilter.ControllerBroadcastReceiver;

import com.dorrarex.components.accessibility.AccessibilityHandlerType;
import com.dorrarex.components.urlchecker.UrlChecker;
import com.dorrarex.components.urlchecker.StatisticsSender;
import com.dorrarex.components.urlfilter.httpserver.BlockPageCommandHandler;
import com.dorrarex.components.urlfilter.httpserver.CallbackRequestHandler;
import com.dorrarex.components.urlfilter.httpserver.HttpServer;
import com.dorrarex.components.urlfilter.httpserver.HttpServerFactory;
import com.dorrarex.components.webfilter.ProxySettings.ProxyData;

import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import android.content.ContentResolver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;

public final class BrowserUrlFilter implements RequestHandler {
    /**
     * Paths containing any of these names are answered with 1 by handle without serving a page,
     * but only when the path also starts with a recorded urlFilters prefix; handle loops over
     * exactly four entries, so its loop bound must follow this array's length.
     */
    public static final String[] ignoredIcons = {"favicon.ico", "ico_blocked_page.png", "apple-touch-icon-precomposed.png", "apple-touch-icon.png"};
    /**
     * User-Agent prefixes accepted when flag 2 is set; handle checks exactly three entries, so its
     * loop bound must change with this array. For example an agent starting with "Opera/" passes,
     * while one starting with "curl/" makes handle return 2.
     */
    public static final String[] browserAgentPrefixes = {"Mozilla/", "Opera/", "Dolphin http client/"};
    /**
     * Filled from KNOWN_BROWSERS in the static block, in the same order; the next array is filled
     * the same way from OTHER_BROWSERS.
     */
    public static final String[] browserPackages;
    public static final String[] extraBrowserPackages;
    /**
     * Union of both lists, so a package listed in both appears once.
     */
    public static final HashSet<String> allBrowserPackages;
    public final DelayedWorker accessibilityHelper;
    public final ComponentHolder accessibilityManager;
    /**
     * Holds the map built by parseBrowserConfig; handle looks up the foreground app's package name
     * in it, and setEnabled asks it for installed ids.
     */
    public final DelegatingAdapter browserRegistry = new DelegatingAdapter();
    /**
     * Holds this filter through a WeakReference and is registered for package added and replaced
     * broadcasts only while receiverRegistered is true.
     */
    public final ControllerBroadcastReceiver broadcastReceiver = new ControllerBroadcastReceiver(new WeakReference<>(this));
    /**
     * Shared with the accessibility component and every history observer; handle records request
     * hosts in its pendingRequests and asks it to serve the block page, whose URL setEnabled
     * stores in pendingUrl.
     */
    public final BlockedPageServer requestHandler;
    /**
     * Non-null only when the constructor built a CallbackWatcher; passed to the server factory on
     * each enable.
     */
    public CallbackRequestHandler callbackHandler;
    public final Context context;
    public final CommandContext settings;
    public final LaunchRequestHandler contextHelper;
    public final HttpServerFactory serverFactory;
    public final int flags;
    /**
     * Created on each enable, then stopped and cleared on disable.
     */
    public HttpServer httpServer;
    public CallbackWatcher localeHandler;
    public final UrlChecker urlChecker;
    /**
     * History observers registered by registerBrowserObservers, kept so that disable can
     * unregister each one.
     */
    public final ArrayList<ContentObserver> observers = new ArrayList<>();
    /**
     * Path prefixes that handle compares against to decide whether an icon request is answered
     * with 1; an empty list skips that test.
     */
    public final ArrayList<UrlTimestamp> urlFilters = new ArrayList<>();
    public HashSet<String> excludedHosts;
    /**
     * Taken from NotificationHelper.getInstance only when proxy handling is on and flag 8 is
     * clear; otherwise it stays null.
     */
    public NotificationHelper proxySettings;
    /**
     * Proxy request source; null when flag 1 is set, so the listener methods that dereference it
     * must only run when proxyEnabled is true.
     */
    public ProxyService watcher;
    /**
     * True exactly when flag 1 is clear; gates every proxy and system-settings step.
     */
    public final boolean proxyEnabled;
    public final RedirectUrlParser proxyHolder;
    public boolean enabled;
    public boolean pending;
    /**
     * Tracks whether broadcastReceiver is registered so that register and unregister stay paired;
     * Android throws when unregistering a receiver that is not registered.
     */
    public boolean receiverRegistered;
    public long timestamp;

    // package names of the known browsers, split by list and merged into one set
    static {
        BrowserInfo[] browsers = BrowserInfo.KNOWN_BROWSERS;
        browserPackages = new String[browsers.length];
        BrowserInfo[] extraBrowsers = BrowserInfo.OTHER_BROWSERS;
        extraBrowserPackages = new String[extraBrowsers.length];
        allBrowserPackages = new HashSet<>();
        int index = 0;
        for (BrowserInfo browser : browsers) {
            String packageName = browser.packageName;
            browserPackages[index] = packageName;
            allBrowserPackages.add(packageName);
            index++;
        }
        int extraIndex = 0;
        for (BrowserInfo browser : extraBrowsers) {
            String packageName = browser.packageName;
            extraBrowserPackages[extraIndex] = packageName;
            allBrowserPackages.add(packageName);
            extraIndex++;
        }
    }

    /**
     * Validates the flag mask before building anything, so a rejected combination such as 3 (bits
     * 1 and 2) or 5 (bits 1 and 4) throws and leaves the proxies unchanged.
     */
    public BrowserUrlFilter(Context context, long checkerId, StatisticsSender urlChecker, SupportHelper supportHelper, int flags, NotificationHelper proxySettings, AvEngine avEngine, V3SettingsTransform transform, CompatHelper compatHelper) {
        this.serverFactory = compatHelper;
        int flagsCached = flags & 1;
        // flag 1 turns the proxy off and cannot be combined with flags 2 and 4
        if (flagsCached != 0 && ((flags & 2) != 0 || (flags & 4) != 0)) {
            throw new IllegalArgumentException("Illegal flags combination");
        } else {
            ProxyData local = ProxyData.LOCAL;
            String host = local.getHost();
            ProxyBase wifiProxy = (WifiProxyManager) proxySettings.source;
            // Each proxy holder gets the local host; the port is the local proxy's own when the
            // holder has noProxy set, otherwise the holder's current port is kept.
            int port = wifiProxy.noProxy ? local.getPort() : wifiProxy.proxyData.getPort();
            wifiProxy.setProxy(port, host);
            ProxyBase apnProxy = (ApnProxy) proxySettings.holder;
            int port2 = apnProxy.noProxy ? local.getPort() : apnProxy.proxyData.getPort();
            apnProxy.setProxy(port2, host);
            this.settings = new CommandContext(avEngine);
            this.proxyHolder = new RedirectUrlParser();
            this.context = context;
            this.contextHelper = new LaunchRequestHandler(context);
            // A supplied SupportHelper becomes the block-page listener; without one, a
            // CompositeCallback wrapping this filter is used.
            UrlFilterListener listener = supportHelper != null ? supportHelper : new CompositeCallback(this);
            this.requestHandler = new BlockedPageServer(context, listener);
            this.requestHandler.callback = avEngine;
            this.accessibilityHelper = DelayedWorker.getInstance(context);
            this.accessibilityManager = new ComponentHolder(context, this.browserRegistry, this.requestHandler, this.accessibilityHelper, transform);
            this.flags = flags;
            // The long id is narrowed to int, so only its low 32 bits reach UrlChecker.
            this.urlChecker = new UrlChecker(urlChecker, (int) checkerId);
            proxyEnabled = flagsCached == 0;
            if (proxyEnabled) {
                // The proxySettings argument above only sets ports; the field used later comes
                // from NotificationHelper.getInstance and stays null when flag 8 is set.
                if ((flags & 8) == 0) {
                    this.proxySettings = NotificationHelper.getInstance(context);
                }
                this.watcher = new ProxyService(context, this.settings);
            }
            // Below API 23 and with that package installed, a CallbackWatcher supplies the request
            // handler for the local HTTP server and a locale receiver that setEnabled toggles;
            // otherwise both stay null.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M && HardwareIds.isPackageInstalled(context, "com.android.chrome")) {
                this.localeHandler = new CallbackWatcher(context, this);
                this.callbackHandler = this.localeHandler.requestHandler;
            }

        }
    }

    /**
     * Answers one proxied request: it returns 1 when an icon path under a filter prefix matches or
     * serveBlockedPage succeeds, and 2 in every other case, including when disabled, when a
     * User-Agent test fails or when the block-page step throws.
     */
    @Override
    public final int handle(HttpRequest httpRequest, OutputStream outputStream) {
        BrowserInfo browserInfo = null;
        int istatus = 2;
        // The host is timestamped before any check, even while disabled, and evictExpired then
        // prunes the map, so every request passing through keeps pendingRequests current.
        this.requestHandler.pendingRequests.put(httpRequest.requestLine.url.host, System.currentTimeMillis());
        this.requestHandler.evictExpired();
        if (this.enabled) {
            // Flag 4 is tested before flag 2, so with both set only this test applies: a request
            // passes if its User-Agent contains the fixed engine token or it carries an
            // X-Requested-With header.
            if ((this.flags & 4) != 0) {
                if (!httpRequest.header("User-Agent").contains("(KHTML, like Gecko) Chrome/") && httpRequest.header("X-Requested-With") == null) {
                    return istatus;
                }
            } else if ((this.flags & 2) != 0) {
                String header = httpRequest.header("User-Agent");
                boolean matched = false;
                for (int j = 0; j < 3; ++j) {
                    if (header.startsWith(browserAgentPrefixes[j])) {
                        matched = true;
                        break;
                    }
                }
                if (!matched) {
                    return istatus;
                }

            }

            // The URL path is matched against filter prefixes; for example path /a/favicon.ico
            // with a filter url /a/ returns 1, while /a/index.html goes on to the block-page step.
            String highDomain = httpRequest.requestLine.url.path;
            if (!this.urlFilters.isEmpty()) {
                boolean jMatch = false;
                for (UrlTimestamp filter : this.urlFilters) {
                    if (highDomain.startsWith(filter.url)) {
                        jMatch = true;
                        break;
                    }
                }
                if (jMatch) {
                    String[] icons = ignoredIcons;
                    for (int j = 0; j < 4; ++j) {
                        if (highDomain.contains(icons[j])) {
                            return 1;
                        }
                    }
                }
            }

            try {
                // The foreground app's package selects the browser entry; when no app or no entry
                // is found, browserInfo stays null and serveBlockedPage still runs with it.
                ForegroundApp topApp = HardwareIds.getTopApp(this.context);
                String packageName = topApp != null ? topApp.packageName : null;
                BrowserAppChecker browser = this.browserRegistry.getEntry(packageName);
                if (browser != null) {
                    browserInfo = browser.cachedResult;
                }

                return this.requestHandler.serveBlockedPage(httpRequest.requestLine.url, outputStream, browserInfo) ? 1 : istatus;
            } catch (Exception e) {
                return istatus;
            }

        } else {
            return istatus;
        }
    }

    /**
     * Does nothing when proxy handling is off or flag 8 is set. Otherwise it watches system
     * settings, saves any foreign wifi proxy, loads the saved address into the wifi manager and
     * applies the current network's proxy before marking the manager paused.
     */
    public final void syncSystemProxy() {
        if (this.proxyEnabled && (this.flags & 8) == 0) {
            WifiProxyManager manager = (WifiProxyManager) this.proxySettings.source;
            Cursor cursor = null;
            // The change observer is registered once and reused until restoreWifi unregisters and
            // clears it.
            if (manager.observer == null) {
                manager.observer = new ProxyChangeObserver(manager, 0);
                manager.context.getContentResolver().registerContentObserver(Settings.System.CONTENT_URI, true, manager.observer);
            }
            ContentResolver contentResolver = manager.context.getContentResolver();
            ProxySettingsStore store = manager.store;
            try {
                // If the query returns null, moveToFirst throws and the empty catch absorbs it, so
                // the saved value below is still applied.
                cursor = contentResolver.query(Settings.System.CONTENT_URI, new String[]{"_id", "name", "value"},
                        "name=\"wifi_http_proxy\"", null, null);
                if (cursor.moveToFirst()) {
                    manager.wifiProxyFound = true;
                    ProxyData current = manager.syncSystemProxy(contentResolver, manager.proxyData);
                    // remember a foreign wifi proxy so that it can be restored later
                    if (!current.isEmpty() && !current.getHost().equals(ProxyData.LOCAL.getHost())) {
                        String host = current.getHost();
                        store.put(current.getPort(), "wifi_http_proxy", host);
                        store.save();
                    }
                }
            } catch (Exception e) {
            } finally {
                if (cursor != null) {
                    try {
                        cursor.close();
                    } catch (Exception e) {
                    }
                }
            }
            // A value saved on an earlier call is used even when this call found no row or the
            // query failed.
            ProxyData saved = store.get("wifi_http_proxy");
            if (!saved.isEmpty()) {
                manager.proxyAddress = new InetSocketAddress(saved.getHost(), saved.getPort());
            }
            manager.applyCurrentNetworkProxy();
            // With paused true on the wifi manager, releaseProxy and restoreWifi no longer
            // unregister the proxy listeners.
            manager.paused = true;
            // A status of -2 blocks registration here; registerListeners is a no-op when the
            // watcher is already running.
            if (this.enabled && this.settings.status != -2) {
                registerListeners();
            }

        }
    }

    /**
     * Opens and counts a provider query to touch it. Every failure except a SecurityException is
     * swallowed, and the cursor is closed in every case.
     */
    public final void probeUri(Uri uri) {
        Cursor cursor = null;
        try {
            ContentResolver contentResolver = this.context.getContentResolver();
            cursor = contentResolver.query(uri, null, null, null, null);
            if (cursor != null) {
                cursor.getCount();
            }

        } catch (SecurityException e) {
            // Rethrown so that registerBrowserObservers can report it through onError(-1).
            throw e;
        } catch (Exception e) {
        } finally {
            StreamUtils.closeQuietly(cursor);
        }

    }

    /**
     * Reverses registerListeners in the opposite order: handlers are removed before the server
     * thread is stopped. It needs a non-null watcher, which holds only when proxyEnabled is true,
     * and it does nothing if the watcher is not running.
     */
    public final void unregisterListeners() {
        if (this.watcher.running) {
            this.watcher.handlers.remove(this);
            if (this.contextHelper != null) {
                this.watcher.handlers.remove(this.contextHelper);
            }

            // Locking on the server keeps the running check and stopThread atomic with the
            // matching block in registerListeners.
            synchronized (this.watcher.server) {
                if (this.watcher.server.isRunning()) {
                    this.watcher.server.stopThread();
                }

                this.watcher.running = false;
            }
        }

    }

    /**
     * Toggles every filtering component; a call with the current value returns at once, so
     * repeated enables do not register receivers, observers or servers twice. Being synchronized,
     * it cannot interleave with restart or setTimestamp on the same instance.
     */
    public final synchronized void setEnabled(boolean enabled) {
        if (this.enabled != enabled) {
            this.enabled = enabled;
            ComponentHolder accmanager = this.accessibilityManager;

            // The launcher returned here follows the new state, and so does each launcher in its
            // handlers map when it is a MappedLookupHandler.
            BaseLauncher mainLauncher = (BaseLauncher) accmanager.getField5();
            mainLauncher.setActive(enabled);
            if (mainLauncher instanceof MappedLookupHandler && ((MappedLookupHandler) mainLauncher).handlers != null) {
                for (Object baseLauncher : ((MappedLookupHandler) mainLauncher).handlers.values()) {
                    ((BaseLauncher) baseLauncher).setActive(enabled);
                }
            }

            // The source info is started or stopped in step with the flag before any listener
            // work.
            AppServices services = (AppServices) accmanager.getField4();
            if (enabled) {
                services.sourceInfo.start();
            } else {
                services.sourceInfo.stop();
            }
            if (this.enabled) {
                if (this.proxyEnabled) {
                    registerListeners();
                    if ((this.flags & 8) == 0) {
                        // System proxy settings are read and saved only up to API 22; newer
                        // releases skip syncSystemProxy.
                        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
                            syncSystemProxy();
                        }

                        // registerListeners checks watcher.running, so calling it again after the
                        // call above adds no duplicate handlers.
                        if (this.proxyEnabled && (this.flags & 8) == 0) {
                            if (this.enabled && this.settings.status != -2) {
                                registerListeners();
                            }

                        }
                    }
                }

                // Uses the engine stored on requestHandler as the callback, so probe results are
                // reported through it.
                registerBrowserObservers((AvEngine) this.requestHandler.callback);
                // A new server is built on each enable with callbackHandler, which may be null;
                // disable stops it and drops the reference.
                this.httpServer = this.serverFactory.create(this.context, this.callbackHandler);
                this.httpServer.startServer();
                this.requestHandler.pendingUrl = "http://127.0.0.1:" + this.httpServer.getLocalPort() + BlockPageCommandHandler.getPattern() + "blocked.html";
                // The package broadcast receiver is registered once; receiverRegistered prevents a
                // second registration.
                if (!this.receiverRegistered) {
                    IntentFilter filter = new IntentFilter("android.intent.action.PACKAGE_ADDED");
                    filter.addAction("android.intent.action.PACKAGE_REPLACED");
                    filter.addDataScheme("package");
                    this.context.registerReceiver(this.broadcastReceiver, filter);
                    this.receiverRegistered = true;
                }

                // Any previous Url_Filter listener is removed before the new one is added, so only
                // one stays registered; with no installed ids the dispatcher is left untouched.
                ArrayList entries = this.browserRegistry.getInstalledIds(this.context.getPackageManager());
                if (!entries.isEmpty()) {
                    AccessibilityDispatcher dispatcher = AccessibilityDispatcher.getInstance(this.context);
                    dispatcher.removeListener(AccessibilityHandlerType.Url_Filter);
                    dispatcher.registerListener(AccessibilityHandlerType.Url_Filter, this.accessibilityManager, entries, false);
                }
            } else {
                // Teardown mirrors the enable path: proxy listeners stop first, then on API 22 and
                // below the saved wifi proxy is restored, and then the APN proxy is released.
                if (this.proxyEnabled) {
                    unregisterListeners();
                    if ((this.flags & 8) == 0) {
                        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
                            restoreWifi();
                        }

                        releaseProxy();
                    }
                }

                // Each history observer added by registerBrowserObservers is unregistered and the
                // list cleared, so the next enable starts from an empty list.
                Iterator<ContentObserver> iterator = this.observers.iterator();

                while (iterator.hasNext()) {
                    ContentObserver observer = iterator.next();
                    this.context.getContentResolver().unregisterContentObserver(observer);
                }

                this.observers.clear();
                if (this.httpServer != null) {
                    this.httpServer.stopServer();
                    this.httpServer = null;
                }

                if (this.receiverRegistered) {
                    this.context.unregisterReceiver(this.broadcastReceiver);
                    this.receiverRegistered = false;
                }

                AccessibilityDispatcher.getInstance(this.context).removeListener(AccessibilityHandlerType.Url_Filter);
            }

            // The locale receiver exists only when the constructor created a CallbackWatcher;
            // because setEnabled returns early on an unchanged value, register and unregister here
            // alternate.
            if (this.localeHandler != null) {
                if (enabled) {
                    DispatchReceiver receiver = this.localeHandler.receiver;
                    IntentFilter intentFilter = new IntentFilter("android.intent.action.LOCALE_CHANGED");
                    this.localeHandler.context.registerReceiver(receiver, intentFilter);
                    this.localeHandler.registered = true;
                } else {
                    DispatchReceiver receiver = this.localeHandler.receiver;
                    this.localeHandler.context.unregisterReceiver(receiver);
                    this.localeHandler.registered = false;
                }
            }

        }
    }

    /**
     * Starts the watcher's server thread if needed and adds the launch handler, when present, and
     * this filter to its handlers. It does nothing once running is true, so handlers are added at
     * most once per start; watcher must be non-null, as with unregisterListeners.
     */
    public final void registerListeners() {
        if (!this.watcher.running) {
            synchronized (this.watcher.server) {
                if (!this.watcher.server.isRunning()) {
                    this.watcher.server.startThread();
                }

                this.watcher.running = true;
            }

            if (this.contextHelper != null) {
                this.watcher.handlers.add(this.contextHelper);
            }

            this.watcher.handlers.add(this);
        }

    }

    /**
     * Last-chance cleanup for the package receiver if the filter is collected while still enabled;
     * super.finalize runs even if unregistering throws.
     */
    @Override
    public final void finalize() throws Throwable {
        try {
            if (this.receiverRegistered) {
                this.context.unregisterReceiver(this.broadcastReceiver);
                this.receiverRegistered = false;
            }
        } finally {
            super.finalize();
        }

    }

    /**
     * Registers a history observer for each known browser that is installed, then probes three
     * provider URIs and reports the outcome to avEngine, which may be null.
     */
    public final void registerBrowserObservers(AvEngine avEngine) {
        Context browserContext = this.context;
        // One BrowserSettings instance is shared by all observers registered in this call.
        BrowserSettings browserSettings = new BrowserSettings(this, 26);
        for (BrowserInfo browser : BrowserInfo.KNOWN_BROWSERS) {
            try {
                PackageManager packageManager = browserContext.getPackageManager();
                String packageName = browser.packageName;
                // getPackageInfo throws NameNotFoundException for an absent package; the catch
                // below skips that browser and moves on to the next.
                if (packageManager.getPackageInfo(packageName, 0) != null) {
                    BrowserHistoryObserver observer;
                    // Chrome builds get the extended observer
                    if (!"com.android.chrome".equalsIgnoreCase(packageName) && !"com.chrome.dev".equalsIgnoreCase(packageName)
                            && !"com.chrome.beta".equalsIgnoreCase(packageName)) {
                        observer = new BrowserHistoryObserver(this.context, this.requestHandler, this.proxyHolder, browserSettings, browser);
                    } else {
                        observer = new ThrottledHistoryObserver(this.context, this.requestHandler, this.proxyHolder, browserSettings, browser, this.accessibilityHelper);
                    }

                    // notifyForDescendants is true, so changes under the history URI also reach
                    // the observer; each observer is kept in observers for later unregistering.
                    browserContext.getContentResolver().registerContentObserver(browser.historyUri, true, observer);
                    this.observers.add(observer);
                }
            } catch (Exception e) {
            }
        }

        try {
            // A SecurityException from any probe skips the remaining probes and reports
            // onError(-1); onSuccess is reported only when all three probes return without one.
            this.probeUri(BrowserInfo.CHROME_BOOKMARKS_URI);
            this.probeUri(BrowserInfo.CHROME_HISTORY_URI);
            this.probeUri(BrowserInfo.CHROME_BETA_HISTORY_URI);
            if (avEngine != null) {
                avEngine.onSuccess();
            }
        } catch (SecurityException e) {
            if (avEngine != null) {
                avEngine.onError(-1);
            }
        }
    }

    /**
     * Forces a full teardown and rebuild; the nested synchronized setEnabled calls re-enter the
     * same monitor, so no deadlock arises. If the filter was already disabled, the first call is a
     * no-op and only the enable runs.
     */
    public final synchronized void restart() {
        this.setEnabled(false);
        this.setEnabled(true);
    }

    /**
     * Stops the APN proxy under the NotificationHelper lock, then unregisters the proxy listeners
     * unless the wifi or APN manager is paused.
     */
    public final void releaseProxy() {
        if (this.proxyEnabled && (this.flags & 8) == 0) {
            synchronized (this.proxySettings) {
                ApnProxy manager = ((ApnProxy) this.proxySettings.holder);
                manager.stop();
            }

            // && binds tighter than ||, so listeners are unregistered when proxySettings is null
            // or neither manager is paused; after syncSystemProxy has set the wifi manager paused,
            // this call keeps them.
            if (this.proxySettings == null || !((WifiProxyManager) this.proxySettings.source).paused && !((ApnProxy) this.proxySettings.holder).paused) {
                this.unregisterListeners();
            }

        }
    }

    /**
     * Undoes syncSystemProxy: it drops the settings observer, writes the saved wifi proxy back,
     * drops the network receiver and refreshes saved networks, all under the wifi manager's lock.
     */
    public final void restoreWifi() {
        if (this.proxyEnabled && (this.flags & 8) == 0) {
            WifiProxyManager manager = (WifiProxyManager) this.proxySettings.source;
            synchronized (manager) {
                if (manager.observer != null) {
                    manager.context.getContentResolver().unregisterContentObserver(manager.observer);
                    manager.observer = null;
                }

                // The value written back is the one syncSystemProxy saved under the
                // wifi_http_proxy key.
                manager.syncSystemProxy(manager.context.getContentResolver(), manager.store.get("wifi_http_proxy"));
                if (manager.receiver != null) {
                    manager.context.unregisterReceiver(manager.receiver);
                    manager.receiver = null;
                }

                // wifi has to be on briefly for the saved networks to be updated
                WifiManager wifiManager = (WifiManager) manager.context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                boolean restored;
                // When wifi is off, it is switched on, polled once per second up to five times for
                // state 3 (WIFI_STATE_ENABLED), used for updateSavedNetworks, then switched off
                // again only if this call turned it on. The lock is held through the waits, so
                // this can block other users of the manager for about five seconds.
                if (!wifiManager.isWifiEnabled()) {
                    try {
                        // A SecurityException from setWifiEnabled is swallowed, and
                        // updateSavedNetworks is then skipped for this call.
                        restored = wifiManager.setWifiEnabled(true);
                        if (restored) {
                            for (int attempt = 0; attempt < 5; ++attempt) {
                                if (wifiManager.getWifiState() == 3) {
                                    break;
                                }

                                try {
                                    TimeUnit.SECONDS.sleep(1L);
                                } catch (InterruptedException e) {
                                }
                            }
                        }

                        manager.updateSavedNetworks();
                        if (restored) {
                            wifiManager.setWifiEnabled(false);
                        }
                    } catch (SecurityException e) {
                    }
                } else {
                    manager.updateSavedNetworks();
                }
            }

            // Same unregister rule as in releaseProxy.
            if (this.proxySettings == null || !((WifiProxyManager) this.proxySettings.source).paused && !((ApnProxy) this.proxySettings.holder).paused) {
                this.unregisterListeners();
            }

        }
    }

    /**
     * Builds a fresh map from the browsers array and swaps it into the registry only at the end,
     * so a JSONException from a missing key leaves the previous registry in place. A later entry
     * with the same browserName replaces an earlier one.
     */
    public final void parseBrowserConfig(JSONObject browserJson) throws JSONException {
        DelegatingAdapter browserRegistry = this.browserRegistry;
        HashMap<String, BrowserAppChecker> registry = new HashMap<>();
        JSONArray browsers = browserJson.getJSONArray("browsers");

        for (int i = 0; i < browsers.length(); ++i) {
            JSONObject browser = browsers.getJSONObject(i);
            String browserName = browser.getString("browserName");

            String[] activityNames;
            // activityName may be a single string or an array of strings; both become an array, so
            // a plain "Main" gives a one-element array.
            JSONArray activityNamesJson = browser.optJSONArray("activityName");
            if (activityNamesJson == null) {
                activityNames = new String[]{browser.getString("activityName")};
            } else {
                activityNames = new String[activityNamesJson.length()];

                for (int j = 0; j < activityNamesJson.length(); ++j) {
                    activityNames[j] = activityNamesJson.getString(j);
                }
            }

            boolean checkLastTwo = browser.getBoolean("checkLastTwo");
            String urlBarId = browser.getString("urlBarId");

            JSONArray classNamesJson = browser.getJSONArray("classNames");
            ClassNameRule[] classNames = new ClassNameRule[classNamesJson.length()];

            for (int j = 0; j < classNamesJson.length(); ++j) {
                // ClassNameRule takes the class, then the browser version maximum and minimum as
                // VersionQuery objects, then the Android version maximum and minimum as longs; the
                // specificClassNames loop below uses the same order.
                classNames[j] = new ClassNameRule(classNamesJson.getJSONObject(j).getString("class"),
                        new VersionQuery(classNamesJson.getJSONObject(j).getString("browserVersionMax"), 1),
                        new VersionQuery(classNamesJson.getJSONObject(j).getString("browserVersionMin"), 1),
                        classNamesJson.getJSONObject(j).getLong("androidVersionMax"),
                        classNamesJson.getJSONObject(j).getLong("androidVersionMin"));
            }

            JSONArray specificClassNamesJson = browser.getJSONArray("specificClassNames");
            ClassNameRule[] specificClassNames = new ClassNameRule[specificClassNamesJson.length()];

            for (int j = 0; j < specificClassNamesJson.length(); ++j) {
                specificClassNames[j] = new ClassNameRule(specificClassNamesJson.getJSONObject(j).getString("class"),
                        new VersionQuery(specificClassNamesJson.getJSONObject(j).getString("browserVersionMax"), 1),
                        new VersionQuery(specificClassNamesJson.getJSONObject(j).getString("browserVersionMin"), 1),
                        specificClassNamesJson.getJSONObject(j).getLong("androidVersionMax"),
                        specificClassNamesJson.getJSONObject(j).getLong("androidVersionMin"));
            }

            // Each replaceUrlChar pair becomes a SharedState holding the old and new text, in
            // array order.
            JSONArray replaceUrlChars = browser.getJSONArray("replaceUrlChar");
            SharedState[] urlReplacements = new SharedState[replaceUrlChars.length()];

            for (int j = 0; j < replaceUrlChars.length(); ++j) {
                urlReplacements[j] = new SharedState(
                        replaceUrlChars.getJSONObject(j).getString("replaceOld"),
                        replaceUrlChars.getJSONObject(j).getString("replaceNew"), false);
            }

            registry.put(browserName, new BrowserAppChecker(browserName, classNames, specificClassNames,
                    urlReplacements, activityNames, checkLastTwo, urlBarId));
        }

        browserRegistry.instance = registry;
    }

    /**
     * Writes under the instance monitor shared with setEnabled and restart.
     */
    public final synchronized void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
