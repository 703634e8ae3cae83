/*
 * Starts app monitoring. It stops any running scan thread and computes scan flags. Then, under the
 * cache lock, it starts a new AppScanThread and feeds it every package name PackageCache carried
 * over from storage, clearing that set afterwards. Two usage events mark the monitor as used and
 * enabled, whether or not a thread was started.
 */
package appmonitor.scan;

import app.antivirus.rtp.RtpMonitorController;
import app.antivirus3.UriPaths;
import usagestats.FeatureUsageSender;
import usagestats.UsageSenderRegistry;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.SystemClock;

import com.norsavia.featureusagestatistics.EventName;

import java.util.Iterator;

public final class AppMonitor {
    public final PackageCache cache;
    /**
     * Adds flag 512 when true.
     */
    public boolean scanInstalled = true;
    /**
     * Adds flag 524288 when false; both defaults give flags = 512.
     */
    public boolean scanUpdated = true;

    public AppMonitor(Context context) {
        this.cache = PackageCache.getInstance(context.getApplicationContext());
    }

    public final void start(RtpMonitorController controller) {
        PackageCache cache = this.cache;
        // Examples: both true gives 512; both false gives 524288; installed true and updated false
        // gives 524800.
        int flags = 0;
        if (scanInstalled) {
            flags = 512;
        }
        if (!scanUpdated) {
            flags |= 524288;
        }
        // A previous thread is stopped and joined before the new flags are checked.
        if (cache.running) {
            cache.stop();
        }
        UriPaths.checkBasesAvailable(flags);

        // The weak reference may be cleared; then no thread starts and the known packages stay
        // queued.
        Context ctx = (Context) cache.appContext.get();
        if (ctx != null) {
            synchronized (cache.lock) {
                cache.flags = flags;
                cache.startTime = 0;
                cache.thread = new AppScanThread(ctx, controller, cache);
                cache.thread.start();
                cache.running = true;

                // Runs while holding cache.lock, so stop() blocks until every queued package has
                // been handed to the thread.
                Iterator iterator = cache.knownPackages.keySet().iterator();
                while (iterator.hasNext()) {
                    String pkgName = (String) iterator.next();
                    AppScanThread scanThread = cache.thread;
                    Context threadContext = scanThread.context;
                    // up to five attempts; a missing package or an unexpected exception type stops retrying
                    ApplicationInfo ai = null;
                    // A RuntimeException of exactly that class from getPackageManager is retried
                    // after 500 ms, and a subclass ends the loop. NameNotFoundException also ends
                    // it, while any other lookup exception retries. One package can cost up to
                    // about 2.5 s.
                    for (int attempt = 1; attempt <= 5; attempt++) {
                        PackageManager packageManager;
                        try {
                            packageManager = threadContext.getPackageManager();
                        } catch (RuntimeException e) {
                            if (!e.getClass().getName().equals(RuntimeException.class.getName())) {
                                break;
                            }
                            SystemClock.sleep(500L);
                            continue;
                        }
                        try {
                            // 128 is PackageManager.GET_META_DATA, so the returned info includes
                            // the package's meta-data bundle.
                            ai = packageManager.getApplicationInfo(pkgName, 128);
                        } catch (PackageManager.NameNotFoundException e) {
                            break;
                        } catch (Exception e) {
                            ai = null;
                        }
                        if (ai != null) {
                            break;
                        }
                        SystemClock.sleep(500L);
                    }
                    if (ai != null) {
                        scanThread.scanPackage(ai);
                    }
                }
                // Cleared so the carried-over names are scanned at most once per process.
                cache.knownPackages.clear();
            }
        }

        FeatureUsageSender sender = UsageSenderRegistry.defaultSender;
        sender.recordEvent(EventName.IsAppMonitorUsed, "true");
        sender.recordEvent(EventName.IsAppMonitorEnabled, "true");
    }
}
