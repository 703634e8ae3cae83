package appmonitor.scan;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Scans the packages handed to it one at a time, in the order they came, with the monitor's
 * scanner, until asked to stop.
 */
public final class AppScanThread extends Thread {
    private static final ApplicationInfo STOP = new ApplicationInfo();

    public final Context context;
    public final AppMonitorListener listener;
    public final PackageCache cache;
    private final LinkedBlockingQueue<ApplicationInfo> queue = new LinkedBlockingQueue<ApplicationInfo>();
    private volatile boolean stopRequested;

    public AppScanThread(Context context, AppMonitorListener listener, PackageCache cache) {
        super("AppMonitorScan");
        this.context = context;
        this.listener = listener;
        this.cache = cache;
    }

    /** Queues the package for a scan. */
    public void scanPackage(ApplicationInfo applicationInfo) {
        if (applicationInfo != null && !stopRequested) {
            queue.offer(applicationInfo);
        }
    }

    /** Ends the thread once the package in hand is scanned; packages still queued are dropped. */
    public void requestStop() {
        stopRequested = true;
        queue.offer(STOP);
    }

    @Override
    public void run() {
        while (!stopRequested) {
            ApplicationInfo next;
            try {
                next = queue.take();
            } catch (InterruptedException e) {
                return;
            }
            if (next == STOP || stopRequested) {
                return;
            }
            cache.scanner.scan(next);
        }
    }
}
