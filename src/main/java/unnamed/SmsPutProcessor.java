/*
 * Handles an SMS info put (command code 7) by adding every SmsInfo from smsCommand to the
 * connection settings' SMS collection, then replying with code 7 and no data.
 */
package unnamed;

import com.evvania.kmsshared.KMSLog;
import com.evvania.libadminkit.Connection;
import com.evvania.libadminkit.Settings;
import com.evvania.libadminkit.proxy.CmdSms;

import java.util.Arrays;

public final class SmsPutProcessor extends CommandHandler
{
    public CmdSms smsCommand;

    public SmsPutProcessor(SessionBeginRequest session) {
        super(session);
    }

    @Override
    public final Command perform()
    {
        KMSLog.log("Got srv sms put 7");

        Connection connection = session.client.connection;

        Settings settings = connection.settings;
        // Entries are added to what the collection already holds rather than replacing it, so
        // earlier puts stay in place.
        settings.smsSettings.smsInfos.addAll(Arrays.asList(smsCommand.smsInfos));
        
        KMSLog.log("Sms info got : " + Arrays.toString(smsCommand.smsInfos));

        Command command = new Command();
        command.code = 7;
        command.data = null;
        
        return command;
    }
}
