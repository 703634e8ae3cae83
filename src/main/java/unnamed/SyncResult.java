/*
 * Implements SyncReport by reading each value from the wrapped Connection on every call. Results
 * therefore reflect whatever the processors have stored since, such as the settings replaced by a
 * policy put or the tasks set by a custom-command put.
 */
package unnamed;

import com.evvania.libadminkit.Connection;
import com.evvania.libadminkit.Settings;
import com.evvania.libadminkit.flow.GeneralSyncStrategy;

import java.util.List;

public final class SyncResult implements SyncReport
{
    private GeneralSyncStrategy strategy;
    /**
     * Getters hand out the connection's own objects, so changes made through them affect the
     * connection.
     */
    private Connection connection;

    public SyncResult(GeneralSyncStrategy strategy, Connection connection)
    {
        this.strategy = strategy;
        this.connection = connection;
    }
    
    @Override
    public final Settings getSettings()
    {
        return connection.settings;
    }
    
    @Override
    public final ClientRecord getStatusHolder()
    {
        return connection.statusHolder;
    }
    
    @Override
    public final int getRetryCount()
    {
        return connection.retryCount;
    }
    
    @Override
    public final BitFlags getProgressTracker()
    {
        return connection.progressTracker;
    }
    
    @Override
    public final BackupData getSyncSettings()
    {
        return connection.syncSettings;
    }
    
    @Override
    public final boolean isEnabled()
    {
        return connection.enabled;
    }
    
    @Override
    public final List<NamedParams> getPendingTasks()
    {
        return connection.pendingTasks;
    }
    
    @Override
    public final String getServerName()
    {
        return this.connection.serverName;
    }
}
