/*
 * Bundles a profile session, three providers and an executor pair with two pieces of mutable scan
 * state.
 */
package app.antivirus;

import app.concurrency.ExecutorPair;
import javax.inject.Provider;
import com.evvania.kmsshared.ProfileSession;

import java.util.HashSet;

public final class ScanContext {
    public final ProfileSession profileSession;
    public final Provider primaryProvider;
    public final Provider secondaryProvider;
    public final ExecutorPair executorPair;
    public final Provider extraProvider;
    /**
     * Starts false, and processedItems starts empty; both are plain fields with no locking of
     * their own.
     */
    public boolean scanRunning;
    public final HashSet processedItems = new HashSet();

    public ScanContext(Provider primaryProvider, Provider secondaryProvider, ProfileSession profileSession, ExecutorPair executorPair, Provider extraProvider) {
        this.primaryProvider = primaryProvider;
        this.secondaryProvider = secondaryProvider;
        this.executorPair = executorPair;
        this.profileSession = profileSession;
        this.extraProvider = extraProvider;
    }
}
