package base;

import app.command.CommandContext;
import app.commands.HasNextCommand;
import app.commands.PutResultResponse;
import app.commands.SessionBeginRequest;
import com.evvania.libadminkit.cmdprocess.CommandProcessException;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Base of a step that is run on behalf of a subject (a server session or a named operation) and
 * tagged with a kind.
 * <p>
 * A command processor of an administration server session builds its answer in {@link #process()}
 * and hands it to {@link #afterProcess(CommandContext)}, which reports it to the server with a
 * PutResult and returns the server's reply, which may carry the next command. A request of an
 * operation gives its message through {@link #getPayload()}.
 */
public abstract class ConditionBase {
    /** The session or operation the step runs for; null for a bare kind. */
    public final Object session;
    public final int kind;

    protected ConditionBase(int kind) {
        this(null, kind);
    }

    protected ConditionBase(Object session, int kind) {
        this.session = session;
        this.kind = kind;
    }

    /**
     * Builds the answer to the current server command. A step that answers no command throws.
     */
    public CommandContext process() throws CommandProcessException {
        throw new CommandProcessException(getClass().getName() + " answers no server command");
    }

    /**
     * Reports the result to the server in the session and returns the server's reply.
     */
    public HasNextCommand afterProcess(CommandContext result) throws CommandProcessException {
        if (!(this.session instanceof SessionBeginRequest)) {
            throw new CommandProcessException("No server session for " + getClass().getName());
        }
        if (result == null) {
            throw new CommandProcessException("No result to report");
        }
        SessionBeginRequest sessionRequest = (SessionBeginRequest) this.session;
        PutResultResponse response = sessionRequest.client.sendPutResult(sessionRequest.sessionId, result);
        if (response == null) {
            throw new CommandProcessException("Server response is null");
        }
        return response;
    }

    /**
     * The message sent for the operation: the operation's own name unless the request adds one.
     */
    public String getPayload() {
        return this.session == null ? "" : this.session.toString();
    }

    /**
     * A date as the administration server reads it: UTC, for example 2020-03-05T14:07:09Z. A
     * missing date, or the date 0, is the empty string.
     */
    public static String formatDate(Date date) {
        if (date == null || date.getTime() == 0L) {
            return "";
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        return format.format(date);
    }
}
