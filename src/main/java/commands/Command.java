package commands;

/**
 * A command the administration server hands to the app's event handlers; each kind of command is
 * its own class and a handler picks the kinds it serves by type.
 */
public interface Command {
}
