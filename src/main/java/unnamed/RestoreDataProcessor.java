/*
 * Answers a restore-data request (command code 10) with the Base64 payload held in the
 * connection's syncSettings. When nothing is stored, an empty CmdRestoreData is returned instead
 * of an error.
 */
package unnamed;

import com.evvania.kmsshared.KMSLog;
import com.evvania.libadminkit.Connection;

public final class RestoreDataProcessor extends CommandHandler
{
    public RestoreDataProcessor(SessionBeginRequest session) {
        super(session);
    }

    @Override
    public final Command perform()
    {
        Command command = new Command();
        command.code = 10;

        Connection connection = session.client.connection;
        BackupData backupData = connection.syncSettings;
        KMSLog.log("Backup", "Backup data from connection = " + String.valueOf(backupData));
        
        CmdRestoreData restoreData = new CmdRestoreData();
        if (backupData != null)
        {
            restoreData.data = backupData.base64EncodedData;
        }
        command.data = restoreData;
        
        return command;
    }
}
