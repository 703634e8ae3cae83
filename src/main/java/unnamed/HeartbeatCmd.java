package unnamed;

import com.evvania.libadminkit.cmdprocess.CommandProcessException;

import org.w3c.dom.Node;

/**
 * The heartbeat call: sends the agent's hashes and receives the first command the server wants
 * run (code 0 with no data when it sent none).
 */
public final class HeartbeatCmd extends SoapRequest implements HasCommand {
    public Command command = new Command();

    public HeartbeatCmd() {
        super("aklwngt:Heartbeat", "aklwngt:HeartbeatResponse");
    }

    @Override
    public final Command getCommand() {
        return command;
    }

    @Override
    protected final void processResult(Node node) throws CommandProcessException {
        if ("oCommand".equals(node.getNodeName())) {
            this.command = Command.parse(node);
        }
    }

    @Override
    public final String toString() {
        return "HeartbeatResponse{command=" + command + ", error=" + error + '}';
    }
}
