package unnamed;

import app.commands.ParamError;

/**
 * The outcome of a command handled on the device itself, without a server round trip: no error,
 * and the command to run next (none when null).
 */
public final class CommandWrapper implements HasCommand {
    private final Command command;
    private final ParamError error = new ParamError();

    public CommandWrapper(final Command command) {
        this.command = command;
    }

    @Override
    public final Command getCommand() {
        return command;
    }

    @Override
    public final ParamError getParamError() {
        return error;
    }
}
