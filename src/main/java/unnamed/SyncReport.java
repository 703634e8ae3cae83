/*
 * Read-only view of a connection's sync data: settings, license record, retry count, subscription
 * flags, backup data, enabled flag, pending tasks and server name.
 */
package unnamed;

import com.evvania.libadminkit.Settings;

import java.util.List;

public interface SyncReport
{
    Settings getSettings();
    
    ClientRecord getStatusHolder();
    
    int getRetryCount();
    
    BitFlags getProgressTracker();
    
    BackupData getSyncSettings();
    
    boolean isEnabled();
    
    List<NamedParams> getPendingTasks();

    public String getServerName();
}
