/*
 * Base for handlers that carry out one command inside an open session and report the outcome to
 * the server. A subclass implements perform to produce a Command. putResult wraps that command's
 * code and optional data in markup, sends it as the 'result' parameter through the session's
 * ProxyClient, and treats a null reply as a lost connection. formatDate renders timestamps as UTC
 * text for such payloads.
 */
package unnamed;

import com.evvania.kmsshared.KMSLog;
import com.evvania.libadminkit.cmdprocess.CommandProcessException;
import com.evvania.libadminkit.proxy.ServerConnectionException;

import java.io.IOException;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

public abstract class CommandHandler
{
    protected final SessionBeginRequest session;



    protected CommandHandler(SessionBeginRequest s)
    {
        session = s;
    }


    public abstract Command perform()
            throws IOException;



    /**
     * Sends '<code>' plus the command code plus '</code>', followed by the data converted under
     * the element name 'data' when present; a command with code 5 and no data sends
     * '<code>5</code>'.
     */
    public HasCommand putResult(Command cmd)
            throws CommandProcessException
    {
        try
        {
            ProxyClient client = this.session.client;
            String sessionId = this.session.sessionId;

            Map<String, Object> parameters = new HashMap<>();
            StringBuilder builder = new StringBuilder();
            builder.append("<code>").append(cmd.code).append("</code>");
            if (cmd.data != null) {
                builder.append(cmd.data.convert("data"));
            }
            parameters.put("result", builder.toString());

            PutResultRequest request = new PutResultRequest();


            PutResultRequest response = client.execute(
                    sessionId, parameters,
                    request
            );
            // A null reply marks the session's connection inactive before throwing, so the failure
            // also shows in the connection's own state.
            if (response == null) {
                KMSLog.log("PutResult failed");
                this.session.client.connection.active = false;
                throw new CommandProcessException("Put result response is null");
            }
            return response;
        }
        catch (ServerConnectionException e)
        {
            // Connection errors are rethrown as CommandProcessException with the cause kept,
            // giving callers one checked type to handle.
            throw new CommandProcessException("Failed to put result", e);
        }
    }



    /**
     * Formats a date as an ISO 8601 UTC timestamp of the form year-month-dayThour:minute:secondZ,
     * zero-padding every field but the year. A null date and the epoch instant both yield an empty
     * string.
     */
    protected static String formatDate(Date date)
    {
        if (date == null) {
            return "";
        }
        if (date.getTime() == 0L) {
            return "";
        }
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
        calendar.setTime(date);

        int year = calendar.get(Calendar.YEAR);
        // Calendar months count from 0, so the plus one turns March's 2 into 3, written '03'.
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        int second = calendar.get(Calendar.SECOND);

        StringBuffer buffer = new StringBuffer();
        buffer.append(year);
        buffer.append('-');
        if (month < 10) {
            buffer.append('0');
        }
        buffer.append(month);
        buffer.append('-');
        if (day < 10) {
            buffer.append('0');
        }
        buffer.append(day);
        buffer.append('T');
        if (hour < 10) {
            buffer.append('0');
        }
        buffer.append(hour);
        buffer.append(':');
        if (minute < 10) {
            buffer.append('0');
        }
        buffer.append(minute);
        buffer.append(':');
        if (second < 10) {
            buffer.append('0');
        }
        buffer.append(second);
        buffer.append('Z');

        return buffer.toString();
    }
}
