package protocol;

import com.evvania.libadminkit.cmdprocess.CommandProcessException;

import org.w3c.dom.Node;

import app.commands.ParamError;
import app.work.LicenseIntervalWorker;
import app.command.CommandContext;

/**
 * The server's answer to a heartbeat: the error status of the call and the first command the
 * server wants the agent to run (code 0 with no data when it sent none).
 */
public final class HeartbeatResponse extends LicenseIntervalWorker {
    public CommandContext command = new CommandContext(0, null, 0);

    public HeartbeatResponse(String requestName, String responseName) {
        super(requestName, responseName);
    }

    @Override
    public void readNode(Node node) throws CommandProcessException {
        if ("oCommand".equals(node.getNodeName())) {
            this.command = CommandContext.parse(node);
        }
    }

    /** The error status of the call; code 0 means it succeeded. */
    public ParamError getStatus() {
        return (ParamError) this.provider;
    }

    public boolean isFailed() {
        ParamError status = getStatus();
        return status != null && status.code != 0;
    }
}
