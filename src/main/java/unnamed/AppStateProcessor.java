/*
 * Answers an application-state request (command code 6). It copies the state, version, revision
 * and four dates from the connection's request-queue record into an AppStateCommand, formatting
 * each date with the inherited formatDate. The record's serialized form is checksummed and
 * attached as Base64, and an IOException while reading is rethrown as CommandProcessException.
 */
package unnamed;

import com.google.common.io.BaseEncoding;
import com.evvania.libadminkit.cmdprocess.CommandProcessException;

import java.io.IOException;

/**
* 
* Запрашивает статус мобильного приложения 
* 
*/
public final class AppStateProcessor extends CommandHandler
{
    public AppStateProcessor(SessionBeginRequest data) {
        super(data);
    }

    @Override
    public final Command perform() throws CommandProcessException
    {
        Command command = new Command();
        command.code = 6;
        try
        {
            AppStateCommand appStateCommand = new AppStateCommand();
            HashableState hashableState = session.client.connection.requestQueue;
            appStateCommand.setStateApp(hashableState.state);
            appStateCommand.setStateRtp(hashableState.version);
            appStateCommand.setBasesDate(formatDate(hashableState.expiryDate));
            appStateCommand.setBasesInstallDate(formatDate(hashableState.updateDate));
            appStateCommand.setLastFullScan(formatDate(hashableState.creationDate));
            appStateCommand.setLastUpdateTime(formatDate(hashableState.lastDate));
            appStateCommand.setBasesRecords(hashableState.revision);
            
            // Seeded with 0 over a single record, so the hash reflects only this record, and
            // identical state always yields the same Base64 string.
            int checksum = Checksum.checksum(hashableState.serializeForHash(), 0);
            byte[] bytes = AppUtils.toBytes(checksum);
            appStateCommand.setHash(BaseEncoding.base64().encode(bytes));
            
            command.data = appStateCommand; 
        }
        catch (IOException e)
        {
            throw new CommandProcessException("Failed to read app state", e);
        }
        return command;
    }
}
