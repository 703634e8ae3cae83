/*
 * Handles the server's "no commands" case by uploading locally queued events and then reporting
 * SMS status. Events are read from the connection's EventCursor, and a header is kept only if its
 * ID lies in 0..81, its byte in progressTracker's flagBytes is nonzero and it is not a sync event.
 * Kept headers become ErrorHolder records with XML-escaped text and are sent in batches of up to
 * ten through sendEvents. After each accepted batch the cursor index is saved, and there is a
 * one-second pause before the next batch. When perform completes it returns null, and putResult
 * replies with an empty code-0 command.
 */
package unnamed;

import com.dorrarex.components.utils.StringUtils;
import com.evvania.kmsshared.KMSLog;
import com.evvania.libadminkit.AKEvents;
import com.evvania.libadminkit.Connection;
import com.evvania.libadminkit.cmdprocess.CommandProcessException;
import com.evvania.libadminkit.flow.GeneralSyncStrategy;
import com.evvania.libadminkit.proxy.ServerConnectionException;
import com.evvania.libadminkit.proxy.UnexpectedResponseException;

import java.util.Arrays;
import java.util.Date;
import java.util.Map;
import java.util.Vector;

public final class SettingsGetProcessor extends CommandHandler
{
    /**
     * Maps an event ID to its event type name; it must be set before perform, because it is read
     * for every kept event.
     */
    public Map<Integer, String> eventNames;

    public SettingsGetProcessor(GeneralSyncStrategy strategy, SessionBeginRequest session) {
        super(session);
    }

    @Override
    public final HasCommand putResult(Command command)
    {
        // The passed command is not read; the reply is always a new command with no data and code
        // 0.
        Command anotherCommand = new Command();
        anotherCommand.data = null;
        anotherCommand.code = 0;
        return new CommandWrapper(anotherCommand);
    }

    @Override
    public final Command perform() throws CommandProcessException, UnexpectedResponseException
    {
        KMSLog.log("SRV_NO_COMMANDS requested");

        Connection connection = session.client.connection;
        
        // Events are uploaded only when a cursor is attached; otherwise perform goes straight to
        // the SMS status step.
        if (connection.callback != null)
        {
            try
            {
                Connection connection2 = session.client.connection;
                EventCursor callback = connection2.callback;
                if (callback != null)
                {
                    // A null header means nothing is queued, so no batch is built or sent.
                    AKEvents.EventHeader header = callback.startEvents();
                    if (header != null)
                    {
                        do
                        {
                            Vector<ErrorHolder> values = new Vector<>();
                            
                            boolean done = false;
                            
                            // sends at most 10 events per batch
                            int i = 0;
                            // i advances only for kept events, so skipped headers do not count
                            // toward the ten. A batch therefore ends after ten kept events or when
                            // the cursor runs out.
                            while (i < 10)
                            {
                                // The range test comes first so that, through the short-circuit in
                                // b1, an ID outside 0..81 never indexes flagBytes.
                                boolean b0 = (header.getID() >= 0) && (header.getID() < 82);
                                
                                int id = header.getID();
                                BitFlags progressTracker = connection2.progressTracker;
                                byte[] flags = progressTracker.flagBytes;
                                boolean b1 = b0 && flags[id] != 0;
                                
                                if (b0 && b1 && !header.isSync())
                                {
                                    ErrorHolder errorHolder = new ErrorHolder();
                                    ProductEvent productEvent = errorHolder.event;
                                    String[] ss = productEvent.parameters;
                                    
                                    // Every slot starts as an empty string, so slots the cursor
                                    // does not fill are never left null.
                                    for (int j = 0; j < ss.length; j++)
                                    {
                                        ss[j] = "";
                                    }
                                    
                                    for (int j = 0; j < ss.length; j++)
                                    {
                                        // Parameters are read until the array is full or the
                                        // cursor returns null. For example, with 5 slots and 2
                                        // parameters, slots 2 to 4 stay "".
                                        String nextParam = callback.nextParam();
                                        if (nextParam == null)
                                        {
                                            break;
                                        }
                                        
                                        ss[j] = StringUtils.escapeXml(nextParam);
                                    }
                                    
                                    // The header time is taken as epoch milliseconds.
                                    Date currentDate = new Date(header.getTime());
                                    errorHolder.event.riseTime = formatDate(currentDate);
                                    // The name is the one-based ordinal plus the formatted time;
                                    // ordinal 4 gives "5 " followed by riseTime.
                                    errorHolder.name = (String.valueOf(header.getOrdinal() + 1) + " " + errorHolder.event.riseTime);
                                    
                                    errorHolder.event.severity = header.getSeverity();
                                    errorHolder.event.productName = "KLMOBILE";
                                    errorHolder.event.productVersion = "9.1.0.0";
                                    
                                    Map<Integer, String> eventNames2 = eventNames;
                                    int id1 = header.getID();
                                    String eventName = eventNames2.get(id1);
                                    errorHolder.event.eventType = eventName;
                                    
                                    String escapeXml = StringUtils.escapeXml(header.getName());
                                    errorHolder.event.eventTypeDisplayName = escapeXml;
                                    
                                    String s = header.getDescription();
                                    String escapeXml2 = StringUtils.escapeXml(s);
                                    errorHolder.event.descr = escapeXml2;
                                    
                                    // locid is the event ID offset by 1000, so ID 7 gives 1007.
                                    int i2 = header.getID() + 1000;
                                    errorHolder.event.locid = i2;
                                    
                                    values.addElement(errorHolder);
                                    i++;
                                    
                                    EventCursor anotherEventReader = callback;
                                    // Advancing here and continuing skips the shared advance
                                    // below, so each header is consumed once.
                                    header = anotherEventReader.nextHeader();
                                    if (header == null)
                                    {
                                        done = true;
                                        break;
                                    }
                                    else
                                    {
                                        continue;
                                    }
                                }
                               
                                // Reached for headers that fail the filter; they are passed over
                                // without being added.
                                EventCursor anotherEventReader = callback;
                                header = anotherEventReader.nextHeader();
                                if (header == null)
                                {
                                    done = true;
                                    break;
                                }
                            }
                            
                            // An empty batch means no qualifying events were left, so uploading
                            // stops without a send or an index save.
                            if (values.size() == 0)
                            {
                                KMSLog.log("List is empty\n");
                                break;
                            }
                            
                            String sessionId = session.sessionId;
                            SoapRequest response = session.client.sendEvents(sessionId, values);
                            
                            // A null response or a nonzero error code stops uploading before
                            // saveIndex, so the position of the rejected batch is not stored.
                            if (response == null)
                            {
                                KMSLog.log("Put events failed");
                                break;
                            }
                            
                            if (response.error != null && response.error.code != 0)
                            {
                                KMSLog.log("Response error code");
                                break;
                            }
                            
                            
                            // The index is saved only after the server accepts the batch.
                            callback.saveIndex();
                            
                            // done means the cursor ran out while this batch was filling, so there
                            // is no further batch.
                            if (done)
                            {
                                break;
                            }
                            
                            Thread.sleep(1000);
                        }
                        while (true);
                    }
                }
            }
            catch (ServerConnectionException e)
            {
                // Both failure kinds are rethrown as CommandProcessException, which ends the
                // upload and skips the SMS status step.
                throw new CommandProcessException("Failed to send events: connection error", e);
            }
            catch (InterruptedException e)
            {
                throw new CommandProcessException("Failed to send events: interrupted", e);
            }
        }
        
        EmptyHashable syncListener = connection.syncListener;
        if (syncListener != null)
        {
            EmptyHashable syncListener2 = connection.syncListener;
            if (syncListener2 != null)
            {
                // Runs only when a sync listener is set; a response error is only logged and does
                // not fail the command.
                CmdSmsStatus cmdSmsStatus = new CmdSmsStatus();

                SmsStatus[] smsStatuses = null;
                KMSLog.log("smsStatusChange: reporting statuses " + Arrays.toString(smsStatuses));
                cmdSmsStatus.smsStatuses = smsStatuses;
                
                String sessionId = session.sessionId;
                SoapRequest response = session.client.sendSmsStatus(sessionId, cmdSmsStatus);

                if (response != null && response.error != null)
                {
                    KMSLog.log("Error response for sms status change: " + response.error);
                }
            }
        }
        // No result command is built; putResult supplies the reply instead.
        return null;
    }
}
