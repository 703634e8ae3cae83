/*
 * Process-wide holder for the app scanner, the current scan thread and its flags. It also keeps a
 * set of package names loaded from a stored bounded list. Construction copies that list into
 * knownPackages and then saves it empty, so stored names are consumed once. registerPackage
 * appends a name to the stored list. stop and start coordinate through lock.
 */
package appmonitor.scan;

import app.storage.EncodedStrings;
import app.packagelist.PackageListStore;
import storage3.BoundedHistory;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.norsavia.antivirus.impl.ObjectScanController;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public final class PackageCache {
    public final ObjectScanController scanner;
    /**
     * Weak, so the singleton does not keep the application context alive.
     */
    public final WeakReference appContext;
    public volatile AppScanThread thread;
    public volatile boolean running;
    public volatile int flags;
    public long startTime;
    /**
     * Guards thread replacement and flag updates in both stop() and AppMonitor.start.
     */
    public final Object lock = new Object();
    /**
     * Used as a set: keys are package names and each value is an empty string.
     */
    public final ConcurrentHashMap knownPackages = new ConcurrentHashMap();
    /**
     * Volatile for the double-checked locking in getInstance.
     */
    public static volatile PackageCache instance;

    public PackageCache(Context context) {
        this.appContext = new WeakReference(context.getApplicationContext());
        this.scanner = com.norsavia.antivirus.impl.AntivirusImpl.getInstance().createOnAccessScanner();
        try {
            File dir = StorageDirs.baseDir;
            // Failures from opening, copying or saving are swallowed, which may leave
            // knownPackages partly or fully empty.
            BoundedHistory history = PackageListStore.open(new File(dir, EncodedStrings.decode("")), StorageDirs.getDataDir(), 30, EncodedStrings.decode(""), BoundedHistory.CACHE_SIZE);
            List snapshot = new ArrayList(history.items);
            Iterator it = snapshot.iterator();
            while (it.hasNext()) {
                this.knownPackages.put((String) it.next(), "");
            }
            // Saving the cleared list means a later process will not load these names again.
            history.clear();
            PackageListStore.save(history, StorageDirs.getDataDir(), EncodedStrings.decode(""));
        } catch (Exception ignored) {
        }
    }

    /**
     * Only the first caller's context is used; later contexts are ignored once the instance
     * exists.
     */
    public static PackageCache getInstance(Context context) {
        if (instance == null) {
            synchronized (PackageCache.class) {
                if (instance == null) {
                    instance = new PackageCache(context);
                }
            }
        }
        return instance;
    }

    public static void registerPackage(ApplicationInfo ai) {
        File dir = StorageDirs.baseDir;
        // When the file built from the decoded name exists, nothing is recorded.
        if (new File(dir, EncodedStrings.decode("")).exists()) {
            return;
        }
        try {
            BoundedHistory history = PackageListStore.open(new File(dir, EncodedStrings.decode("")), StorageDirs.getDataDir(), 30, EncodedStrings.decode(""), BoundedHistory.CACHE_SIZE);
            List snapshot = new ArrayList(history.items);
            String pkg = ai.packageName;
            // Compares against a snapshot, so an already-stored name is not added twice; the list
            // is saved either way.
            if (!snapshot.contains(pkg)) {
                history.add(pkg);
            }
            PackageListStore.save(history, StorageDirs.getDataDir(), EncodedStrings.decode(""));
        } catch (Exception ignored) {
        }
    }

    /**
     * running is checked before taking the lock. After requesting a stop, join waits for the
     * thread to exit. An interrupt cuts the wait short, but the state is still cleared.
     */
    public final void stop() {
        if (this.running) {
            synchronized (this.lock) {
                try {
                    this.thread.requestStop();
                    this.thread.join();
                } catch (InterruptedException ignored) {
                }
                this.running = false;
                this.thread = null;
            }
        }
    }

    @Override
    public final void finalize() throws Throwable {
        try {
            stop();
        } finally {
            super.finalize();
        }
    }
}
