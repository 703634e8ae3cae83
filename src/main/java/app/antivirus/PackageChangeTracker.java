package app.antivirus;

import app.concurrency.ExecutorPair;
import app.concurrency.SilentLatch;

import com.evvania.kmsshared.ProfileSession;

import dagger.Lazy;

import java.util.HashSet;
import java.util.Set;

/**
 * Keeps the set of installed packages up to date and saved, so the packages changed while the
 * app was not running can be scanned. The startup latch opens once the store is ready, on the
 * primary executor; package changes wait for it.
 */
public final class PackageChangeTracker {
    public final Lazy packageInfoProvider;
    public final Lazy errorReporter;
    public final ProfileSession profileSession;
    public final ExecutorPair executors;
    public final Lazy sdpStateTracker;
    public final Set<String> processedPackages = new HashSet<>();
    public final SilentLatch startupLatch = new SilentLatch(1);
    public boolean started;

    public PackageChangeTracker(Lazy packageInfoProvider, Lazy errorReporter, ProfileSession profileSession,
                                ExecutorPair executors, Lazy sdpStateTracker) {
        this.packageInfoProvider = packageInfoProvider;
        this.errorReporter = errorReporter;
        this.profileSession = profileSession;
        this.executors = executors;
        this.sdpStateTracker = sdpStateTracker;
        executors.executeOnPrimary(() -> {
            sdpStateTracker.get();
            startupLatch.countDown();
        });
    }
}
