/*
 * Handles a push-registration put (command code 13). The sender id from gcmCommand is stored as
 * the connection's server name. The connection's session token is written into the same command as
 * its device registration id before the command is echoed back.
 */
package unnamed;

import com.evvania.kmsshared.KMSLog;
import com.evvania.libadminkit.Connection;

public final class GcmPutProcessor extends CommandHandler
{
    public GcmRegistrationCommand gcmCommand;

    public GcmPutProcessor(SessionBeginRequest session) {
        super(session);
    }

    @Override
    public final Command perform()
    {
        KMSLog.log("SRV_GCM_PUT requested");

        Command command = new Command();
        command.code = 13;
        
        GcmRegistrationCommand cmd = gcmCommand;
        String senderId = cmd.senderId;
        Connection connection = session.client.connection;
        connection.serverName = senderId;
        
        cmd.deviceRegId = connection.sessionToken;
        command.data = cmd;
        
        return command;
    }
}
