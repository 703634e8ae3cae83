/*
 * Handles one package install, replace or removal event. It runs only when the core is initialized
 * and enabled. It first removes the package name from the StateCache list kept for that state and
 * informs the URL checker component through a remote call. It then notifies the installation
 * listeners. For installs it may work out a trust verdict: a remote call with the APK path, with a
 * local PackageCache scan as fallback. When popularity statistics are on, it reports that verdict
 * through TaskRunnable. The udsChecked flag links checkTrustVerdict to run, so a package scanned
 * during the verdict check is not handed to the scanner again.
 */
package app.install;

import app.logging.StateCache;

import app.remote.PendingRequest;
import app.remote.RemoteStub;

import app.updater2.ByteBufferHandler;

import app.antivirus3.AppPackageInfo;

import app.sync.TaskRunnable;

import appmonitor.scan.PackageCache;
import appmonitor.scan.ScanResultWaiter;

import app.scheduler.CoreUtils;

import codec.Codecs;

import app.delegate.DelegateHolder;

import app.sdk.FilePopularityConfig;

import packagelist.PackageList;

import stats.StatsState;

import store.PackageListStore;

import text.Strings;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.google.android.gms.internal.measurement.o1_2;
import com.dorrarex.components.ksncontrol.KsnRequestsManager;
import com.dorrarex.components.ksncontrol.statistics.KsnStatisticType;
import com.dorrarex.components.statistics.popularity.WlipTrustScenario;
import com.dorrarex.components.statistics.popularity.WlipVerdict;
import com.norsavia.antivirus.impl.UdsFacade$UdsVerdict;
import com.norsavia.antivirus.impl.appinstallationcontroller.PackageState;
import com.norsavia.impl.NorsaViaImpl;
import com.norsavia.internal.AppInstallationListner;
import com.norsavia.internal.antivirus.WlipConfigurator;
import com.norsavia.settings.Settings2;
import com.norsavia.updater.AvComponents;
import com.evvania.ksn.locator.ServiceLocator;

import java.io.File;
import java.util.concurrent.CopyOnWriteArraySet;

public final class PackageChangeTask implements Runnable {
    public final StateCache cache;
    public final Context context;
    public final CopyOnWriteArraySet listenerSet;
    public final String packageName;
    public final PackageState state;
    /**
     * Set to true by checkTrustVerdict when it starts a local scan and never reset, so running the
     * same task object twice would carry the flag into the second run.
     */
    public boolean udsChecked;
    public final boolean updateCache;

    public PackageChangeTask(Context context2, String packageName2, PackageState state2, boolean updateCache2, StateCache cache2, CopyOnWriteArraySet copyOnWriteArraySet) {
        // Holds the application context rather than the caller's, so a queued task does not keep a
        // shorter-lived component context alive.
        this.context = context2.getApplicationContext();
        this.packageName = packageName2;
        this.state = state2;
        this.updateCache = updateCache2;
        this.cache = cache2;
        this.listenerSet = copyOnWriteArraySet;
    }

    /**
     * Sends opcode 2 with the APK path from sourceDir and maps the reply through fromInt. For
     * Unknown, Neutral and UdsError it may run a blocking local scan, and only a scan result of 1
     * changes the answer, to UnTrusted.
     */
    public final UdsFacade$UdsVerdict checkTrustVerdict(com.norsavia.urlchecker.ComponentHost urlChecker, ApplicationInfo applicationInfo) {
        String str = applicationInfo.sourceDir;
        UdsFacade$UdsVerdict verdict = UdsFacade$UdsVerdict.UdsError;
        PendingRequest call = ((RemoteStub) urlChecker.target).createCall();
        call.setOpcode(2);
        call.writeString(str);
        ByteBufferHandler waitResponse = call.awaitReply(null);
        // Unless hasNonZeroInt reports true, no int is read and the verdict stays UdsError, which
        // then qualifies for the local scan.
        if (waitResponse.hasNonZeroInt()) {
            verdict = UdsFacade$UdsVerdict.fromInt(waitResponse.readInt());
        }
        // Fall back to the local package scan when the cloud verdict is inconclusive.
        if ((verdict == UdsFacade$UdsVerdict.Unknown || verdict == UdsFacade$UdsVerdict.Neutral || verdict == UdsFacade$UdsVerdict.UdsError) && PackageCache.instance != null) {
            PackageCache instance = PackageCache.getInstance(this.context);
            // The scan is tried only while the cache is running and bit 0x400 of its flags is
            // clear; otherwise the cloud verdict is returned unchanged.
            if (instance.running && (instance.flags & 0x400) == 0) {
                // Set before the scan is attempted, so run skips its own scan hand-off even if
                // running turns false below and no waiter is made.
                this.udsChecked = true;
                PackageCache packageCache = PackageCache.getInstance(this.context);
                ScanResultWaiter waiter = null;
                // running is checked again under the cache lock because it can change after the
                // unlocked check. The waiter is attached to the scanner before scan is called.
                synchronized (packageCache.lock) {
                    if (packageCache.running) {
                        waiter = new ScanResultWaiter(applicationInfo.packageName);
                        packageCache.scanner.waiter = waiter;
                        packageCache.scanner.scan(applicationInfo);
                    }
                }
                // 3 is the result when no scan was started. Any value but 1 leaves the verdict as
                // it was, for example UdsError stays UdsError.
                int result = 3;
                if (waiter != null) {
                    result = ScanResultWaiter.await(waiter);
                    // Detaches the waiter after the wait so the next scan does not report into
                    // this one.
                    if (packageCache.scanner != null) {
                        packageCache.scanner.waiter = null;
                    }
                }
                if (result == 1) {
                    verdict = UdsFacade$UdsVerdict.UnTrusted;
                }
            }
        }
        return verdict;
    }

    @Override
    public final void run() {
        // If the delegate throws IllegalStateException the empty string is used, and the main
        // component lookup below gets "".
        String componentsString = "";
        try {
            componentsString = DelegateHolder.getInstance().getUpdaterComponentsAll();
        } catch (IllegalStateException e) {
        }
        if (NorsaViaImpl.getInstance().initialized) {
            com.norsavia.antivirus.impl.AntivirusImpl.getInstance();
            // Work proceeds when CoreUtils.enabled is set or the main component taken from the
            // components string has an empty manifest name.
            if (CoreUtils.enabled || AvComponents.getMainAvComponentFromComponentsString(componentsString).getManifestName().equals("")) {
                if (this.updateCache) {
                    StateCache stateCache = this.cache;
                    String name = this.packageName;
                    PackageState packageState = this.state;
                    // Locking the shared cache keeps concurrent tasks from interleaving edits and
                    // writes of the same list file. The file is rewritten even when nothing was
                    // removed; dirty is set only on an actual removal, and any failure is
                    // swallowed.
                    synchronized (stateCache) {
                        try {
                            StateCache.Store entry = stateCache.getStore(packageState);
                            PackageList packageList = entry.list;
                            if (packageList.packages.remove(name)) {
                                packageList.dirty = true;
                            }
                            PackageListStore.write(packageList, entry.file, Codecs.create(""));
                        } catch (Exception e) {
                        }
                    }
                }
                com.norsavia.urlchecker.ComponentHost urlChecker = com.norsavia.antivirus.impl.AntivirusImpl.getInstance().getUrlChecker();
                AppPackageInfo appInfo = null;
                // For a removal, opcode 8 is sent with the package name, and a reply without a
                // non-zero int is taken as -2. Results 0 and -1 pass. Any other value, such as
                // that -2, throws and ends the task before listeners hear of the removal.
                if (PackageState.PackageRemoved.equals(this.state)) {
                    PendingRequest call = ((RemoteStub) urlChecker.target).createCall();
                    call.setOpcode(8);
                    call.writeString(this.packageName);
                    ByteBufferHandler response = call.awaitReply(null);
                    int result;
                    if (response.hasNonZeroInt()) {
                        result = response.readInt();
                    } else {
                        result = -2;
                    }
                    if (result != 0 && result != -1) {
                        throw new RuntimeException(Strings.concat(result, "Failed to update installed applications list: "));
                    }
                } else if (PackageState.PackageInstalled.equals(this.state) || PackageState.PackageReplaced.equals(this.state)) {
                    try {
                        // If the package is already gone this is ignored. The lookup below then
                        // yields null, and the task stops there.
                        urlChecker.addInstalledApplication(AppPackageInfo.queryPackage(this.context, 0, this.packageName));
                    } catch (PackageManager.NameNotFoundException e) {
                    }
                }
                PackageInfo packageInfo;
                try {
                    packageInfo = this.context.getPackageManager().getPackageInfo(this.packageName, 0);
                } catch (PackageManager.NameNotFoundException e) {
                    packageInfo = null;
                }
                // Installs and replacements whose package can't be found stop here, so listeners
                // never get a null PackageInfo. Removals go on with null, since their listeners
                // take only the name.
                if (packageInfo == null && this.state != PackageState.PackageRemoved) {
                    return;
                }
                switch (this.state) {
                    case PackageInstalled: {
                        for (AppInstallationListner listner : (CopyOnWriteArraySet<AppInstallationListner>) this.listenerSet) {
                            listner.onAppInstalled(this.context, packageInfo);
                        }
                        // A verdict is reported only when file_popularity_statistic_enabled is
                        // true and the WLIP statistic type is enabled in the KSN requests manager.
                        if (FilePopularityConfig.getInstance().settings.getBoolean("file_popularity_statistic_enabled", false)
                                && KsnRequestsManager.getInstance()
                                .isKsnStatisticEnabled(ServiceLocator.getInstance().getNativePointer(), KsnStatisticType.WLIP)) {
                            UdsFacade$UdsVerdict verdict = UdsFacade$UdsVerdict.Unknown;
                            // With the local trust zone check off, the verdict stays Unknown and
                            // udsChecked stays false, which maps below to Unknown with Undefined.
                            if (WlipConfigurator.isLocalTrustZoneCheckEnabled()) {
                                verdict = checkTrustVerdict(urlChecker, packageInfo.applicationInfo);
                            }
                            WlipVerdict wlipVerdict = WlipVerdict.Unknown;
                            WlipTrustScenario scenario = WlipTrustScenario.Undefined;
                            // After a local scan the scenario is always
                            // AntivirusUnknownOrUntrusted. The verdict becomes Untrusted only for
                            // UnTrusted, UnTrustedByClient or Yellow; for example, a scan result
                            // of 1 turns UdsError into UnTrusted and so into Untrusted.
                            if (this.udsChecked) {
                                if (verdict == UdsFacade$UdsVerdict.UnTrusted
                                        || verdict == UdsFacade$UdsVerdict.UnTrustedByClient
                                        || verdict == UdsFacade$UdsVerdict.Yellow) {
                                    wlipVerdict = WlipVerdict.Untrusted;
                                }
                                scenario = WlipTrustScenario.AntivirusUnknownOrUntrusted;
                            } else if (verdict != UdsFacade$UdsVerdict.Trusted
                                    && verdict != UdsFacade$UdsVerdict.TrustedByClient) {
                                // Without a scan, the cloud values Trusted and TrustedByClient
                                // give Trusted, and the three untrusted values give Untrusted,
                                // both with CloudTrustedOrUntrusted. LocalTrustedInherited and
                                // TrustedByCertificate get their own scenarios. Neutral, Unknown
                                // and UdsError stay Unknown with Undefined.
                                if (verdict != UdsFacade$UdsVerdict.UnTrusted
                                        && verdict != UdsFacade$UdsVerdict.UnTrustedByClient
                                        && verdict != UdsFacade$UdsVerdict.Yellow) {
                                    if (verdict == UdsFacade$UdsVerdict.LocalTrustedInherited) {
                                        wlipVerdict = WlipVerdict.Trusted;
                                        scenario = WlipTrustScenario.LocalTrustedInherited;
                                    } else if (verdict == UdsFacade$UdsVerdict.TrustedByCertificate) {
                                        wlipVerdict = WlipVerdict.Trusted;
                                        scenario = WlipTrustScenario.CertificateTrustedOrUnknown;
                                    }
                                } else {
                                    wlipVerdict = WlipVerdict.Untrusted;
                                    scenario = WlipTrustScenario.CloudTrustedOrUntrusted;
                                }
                            } else {
                                wlipVerdict = WlipVerdict.Trusted;
                                scenario = WlipTrustScenario.CloudTrustedOrUntrusted;
                            }
                            try {
                                // A failed lookup leaves appInfo null, and the report is still
                                // built with it.
                                appInfo = AppPackageInfo.queryPackage(this.context, 4096, this.packageName);
                            } catch (Exception e) {
                            }
                            int reportMode = StatsState.mode;
                            Settings2 settings = Settings2.getInstance();
                            // The report goes out only once more than wlip_start_period
                            // milliseconds have passed since quotaLimit; with the default of 0,
                            // any past quotaLimit qualifies. TaskRunnable runs on this thread, not
                            // a new one.
                            if (System.currentTimeMillis() - settings.quotaLimit > FilePopularityConfig.getInstance().settings.getLong("wlip_start_period", 0L)) {
                                new TaskRunnable(this.context, Settings2.getInstance(), this.packageName, wlipVerdict, scenario, appInfo).run();
                            }
                        }
                        // If checkTrustVerdict did not scan, a running cache scans now and a
                        // stopped cache records the name with an empty value. With no cache
                        // instance yet, the package is registered statically.
                        if (!this.udsChecked) {
                            ApplicationInfo applicationInfo = packageInfo.applicationInfo;
                            if (PackageCache.instance != null) {
                                if (PackageCache.instance.running) {
                                    PackageCache.instance.scanner.scan(applicationInfo);
                                } else {
                                    PackageCache.instance.knownPackages.put(applicationInfo.packageName, "");
                                }
                            } else {
                                PackageCache.registerPackage(applicationInfo);
                            }
                        }
                        ApplicationInfo applicationInfo = packageInfo.applicationInfo;
                        break;
                    }
                    // Replacements and removals only notify listeners; no verdict or scan is done
                    // for them.
                    case PackageReplaced:
                        for (AppInstallationListner listner : (CopyOnWriteArraySet<AppInstallationListner>) this.listenerSet) {
                            listner.onAppReplaced(this.context, packageInfo);
                        }
                        return;
                    case PackageRemoved:
                        for (AppInstallationListner listner : (CopyOnWriteArraySet<AppInstallationListner>) this.listenerSet) {
                            listner.onAppRemoved(this.context, this.packageName);
                        }
                        return;
                    default:
                        return;
                }
            }
        }
    }
}
