/*
 * Presents a SyncState filled by the policy loader as a SyncReport. Settings, sender record and
 * event count are read from the held state at each call, so later changes to that state show
 * through. All other report members return false or null.
 */
package unnamed;

import com.evvania.libadminkit.Settings;

import java.util.List;

final class AfariaSettingsSnapshot implements SyncReport {
    private AfariaPolicyLoader loader;
    private SyncState snapshot;

    AfariaSettingsSnapshot(AfariaPolicyLoader afariaPolicyLoader, SyncState syncState) {
        this.loader = afariaPolicyLoader;
        this.snapshot = syncState;
    }

    @Override
    public final Settings getSettings() {
        return this.snapshot.settings;
    }

    @Override
    public final ClientRecord getStatusHolder() {
        return this.snapshot.sender;
    }

    @Override
    public final int getRetryCount() {
        // This is the state's eventCount, which parsePolicyFile sets to zero before reading the
        // policy.
        return this.snapshot.eventCount;
    }

    @Override
    public final boolean isEnabled() {
        return false;
    }

    @Override
    public final String getServerName() {
        return null;
    }

    @Override
    public final BitFlags getProgressTracker() {
        return null;
    }

    @Override
    public final List<NamedParams> getPendingTasks() {
        return null;
    }

    @Override
    public final BackupData getSyncSettings() {
        return null;
    }
}
