/*
 * Holds the next command of an answer, either given straight to the constructor or read from an
 * "oCommand" element, which CommandContext.parse turns into the stored value. getNextCommand
 * returns that value, null when neither path set it.
 */
package app.commands;

import com.evvania.libadminkit.cmdprocess.CommandProcessException;

import app.work.LicenseIntervalWorker;

import app.command.CommandContext;

import org.w3c.dom.Node;

public final class CommandWrapper extends LicenseIntervalWorker implements HasNextCommand {
    public CommandContext command;

    public CommandWrapper(String command, String id) {
        super(command, id);
    }

    /** An answer that carries the given next command as it is; null means none follows. */
    public CommandWrapper(CommandContext command) {
        super((String) null, (String) null);
        this.command = command;
    }

    @Override
    public final CommandContext getNextCommand() {
        return this.command;
    }

    @Override
    public final void readNode(Node node) throws CommandProcessException {
        // Other elements leave the command unchanged, and a later "oCommand" element replaces an
        // earlier one.
        if("oCommand".equals(node.getNodeName())) {
            this.command = CommandContext.parse(node);
        }
    }
}
