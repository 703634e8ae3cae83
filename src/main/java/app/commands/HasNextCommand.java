package app.commands;

import app.command.CommandContext;

/**
 * An answer of the server that may carry the next command to run, or null when there is none.
 */
public interface HasNextCommand {

    CommandContext getNextCommand();
}
