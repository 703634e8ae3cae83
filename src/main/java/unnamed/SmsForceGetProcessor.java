/*
 * Answers a server request for SMS statuses with a code-8 command whose CmdSmsStatus holds one
 * entry per requested ID. IDs with no matching status get a fallback entry carrying a ParamError.
 * A copy of the resulting array is also posted as an SmsForceReportsSentEvent on the network
 * router, which is taken from the SyncController singleton at construction.
 */
package unnamed;

import app.commands.ParamError;
import app.commands.SmsStatusId;

import com.evvania.kmsshared.KMSLog;
import com.evvania.libadminkit.Connection;
import com.evvania.libadminkit.cmdprocess.SmsForceReportsSentEvent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

public final class SmsForceGetProcessor extends CommandHandler
{
    /**
     * Fetched once in the constructor, so later changes to the singleton's network do not reach
     * this instance.
     */
    private final EventRouter eventRouter;
    private CmdSmsStatusIds idsCommand;

    public SmsForceGetProcessor(SessionBeginRequest session, CmdSmsStatusIds idsCommand) {
        super(session);
        eventRouter = SyncController.getInstance().network;
        this.idsCommand = idsCommand;
    }

    @Override
    public final Command perform()
    {
        KMSLog.log("Got srv sms force get 8");

        Command command = new Command();
        command.code = 8;
        
        Collection<SmsStatusId> statusIds = idsCommand.statusIds;
        KMSLog.log("Get status for " + statusIds);

        Connection connection = session.client.connection;
        EmptyHashable syncListener = connection.syncListener;

        List<SmsStatus> statuses = new ArrayList<>();
        
        // The output follows the iteration order of statusIds, with one entry per ID, duplicates
        // included.
        for (SmsStatusId statusId : statusIds)
        {
            SmsStatus status = findStatus(null, statusId);
            if (status == null)
            {
                status = new SmsStatus(statusId, true, 0, new ParamError());
            }
            
            statuses.add(status);
        }
        
        KMSLog.log("Result status list = " + statuses);
        
        CmdSmsStatus cmdSmsStatus = new CmdSmsStatus();
        SmsStatus[] array = statuses.toArray(new SmsStatus[statuses.size()]);
        cmdSmsStatus.smsStatuses = array;
        command.data = cmdSmsStatus;
        
        // The event gets its own array, but the SmsStatus objects inside are shared with the
        // reply, because Arrays.copyOf copies the array and not its elements.
        SmsStatus[] ss = Arrays.copyOf(array, array.length);
        SmsForceReportsSentEvent runnable = new SmsForceReportsSentEvent(this, ss);
        eventRouter.post2(runnable);

        return command;
    }

    /**
     * Linear scan that compares smsStatusId with equals; when several entries match, the last one
     * wins, and a null array yields null. Elements must not be null.
     */
    private static SmsStatus findStatus(SmsStatus[] statuses, SmsStatusId id)
    {
        SmsStatus result = null;
        if (statuses == null)
        {
            return null;
        }
        for (SmsStatus status : statuses)
        {
            if (status.smsStatusId.equals(id))
            {
                result = status;
            }
        }
        
        return result;
    }
}
