/*
 * A plain holder of synchronization state in public fields, with no behavior; fields start null or
 * 0 until other code assigns them.
 */
package unnamed;

import com.evvania.libadminkit.Settings;
import com.evvania.libadminkit.proxy.CustomCommandStatus;

import java.util.Map;

public final class SyncState {
    public int protocolVersion;
    public ClientRecord sender;
    public AgentInfo agent;
    public InfoRecord reporter;
    public HashableState reportSender;
    public Settings settings;
    public EventCursor eventSource;
    public int eventCount;
    public KeyValue certStore;
    public BackupData processInfo;
    public String userName;
    public Map<String, CustomCommandStatus> statusMap;
}
