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
    public final ClientRecord getSyncData() {
        return this.snapshot.sender;
    }

    @Override
    public final int getRetryCount() {
        return this.snapshot.eventCount;
    }

    @Override
    public final boolean isPending() {
        return false;
    }

    @Override
    public final String getServerUrl() {
        return null;
    }

    @Override
    public final BitFlags getFlags() {
        return null;
    }

    @Override
    public final List<NamedParams> getItems() {
        return null;
    }

    @Override
    public final BackupData getLastError() {
        return null;
    }
}
