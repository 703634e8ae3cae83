/*
 * Stores a server-sent list of custom commands (command code 11) on the connection as pending
 * tasks, then echoes the command back with its status list emptied. commandsCommand must be
 * assigned before perform is called.
 */
package unnamed;

import com.evvania.kmsshared.KMSLog;
import com.evvania.libadminkit.Connection;

import java.util.ArrayList;
import java.util.List;

public final class CcPutProcessor extends CommandHandler
{
    public CustomCommandsCommand commandsCommand;

    public CcPutProcessor(SessionBeginRequest session) {
        super(session);
    }

    @Override
    public final Command perform()
    {
        KMSLog.log("SRV_CC_PUT requested");

        Command command = new Command();
        command.code = 11;

        Connection connection = session.client.connection;
        CustomCommandsCommand cmd = commandsCommand;
        // A new list, so later changes to the command's own list do not alter the connection's
        // pending tasks.
        List<NamedParams> parsedCommands = new ArrayList<>(cmd.commands);

        connection.pendingTasks = parsedCommands;
        cmd.statuses.clear();
        
        command.data = cmd;
        
        return command;
    }
}
