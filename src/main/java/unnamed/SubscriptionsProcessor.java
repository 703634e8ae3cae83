/*
 * Applies the server's event subscriptions (command code 4). Every flag in the connection's
 * progressTracker is first cleared. Then the flag at each id in typeNames is set to 1 when that
 * id's name appears in typesInfo.types. The reply carries a checksum of the tracker, whose flags
 * SettingsGetProcessor reads when choosing events to upload.
 */
package unnamed;

import com.evvania.libadminkit.Connection;

import java.io.IOException;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

public final class SubscriptionsProcessor extends CommandHandler
{
    public CmdTypesInfo typesInfo;
    public Map<Integer, String> typeNames;

    public SubscriptionsProcessor(SessionBeginRequest session) {
        super(session);
    }

    @Override
    public final Command perform() throws IOException
    {
        Command command = new Command();
        command.code = 4;

        CmdTypesInfo cmd = typesInfo;
        Connection connection = session.client.connection;
        BitFlags progressTracker = connection.progressTracker;
        byte[] bytes = progressTracker.flagBytes;
        
        // Clearing first means any type missing from this request ends up unsubscribed, rather
        // than keeping a flag set by an earlier request.
        for (int i = 0; i < bytes.length; i++)
        {
            bytes[i] = 0;
        }
        
        byte[] ba = progressTracker.flagBytes;
        Vector<String> types = cmd.types;
        Set<Integer> set = typeNames.keySet();
        
        for (Integer typeName : set)
        {
            // Each key is used directly as an array index, so every id in typeNames must lie
            // within the flag array.
            int index = typeName;
            String value = String.valueOf(typeNames.get(typeName));
            
            if (types.contains(value))
            {
                ba[index] = 1;
            }
        }

        HashCommand hashCommand = new HashCommand();
        
        int checksum = 0;
        checksum = Checksum.checksum(connection.progressTracker.serializeForHash(), checksum);
        
        hashCommand.updateHash(checksum);
        
        command.data = hashCommand;
        return command;
    }
}
