/*
 * Answers a forced status query for custom commands (command code 12). For each requested id it
 * looks up the connection's status map, keeps each status found and removes that id from the
 * shared data provider. It then replaces the command's status list with what was found.
 * statusCommand must be assigned before perform runs.
 */
package unnamed;

import com.evvania.kmsshared.KMSLog;
import com.evvania.libadminkit.Connection;
import com.evvania.libadminkit.proxy.CustomCommandStatus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class CcStatusForceGetProcessor extends CommandHandler
{
    public CustomCommandStatusCommand statusCommand;

    public CcStatusForceGetProcessor(SessionBeginRequest session) {
        super(session);
    }

    @Override
    public final Command perform()
    {
        KMSLog.log("SRV_CC_STATUS_FORCE_GET requested");

        Command command = new Command();
        command.code = 12;
        
        Connection connection = session.client.connection;
        Map<String, CustomCommandStatus> statuses = connection.commandStatuses;
        
        // With a null or empty status map the command is returned with its status list untouched
        // rather than cleared.
        if (statuses != null && !statuses.isEmpty())
        {
            List<String> ids = new ArrayList<>(statusCommand.ids); 
            List<CustomCommandStatus> out = new ArrayList<>();
            
            for (String id : ids)
            {
                CustomCommandStatus status = statuses.get(id);
                // Unknown ids are skipped without error, so the reply can hold fewer entries than
                // ids requested.
                if (status != null)
                {
                    SyncController syncController = SyncController.getInstance();
                    syncController.dataProvider.removeStatus(id);
                    out.add(status);
                }
            }
            
            statusCommand.statuses.clear();
            statusCommand.statuses.addAll(out);
        }
        
        command.data = statusCommand;
        return command;
    }
}
