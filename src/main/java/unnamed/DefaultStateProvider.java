/*
 * Command handler whose perform returns a new Command with code 9 and no data each time it is
 * called.
 */
package unnamed;

public final class DefaultStateProvider extends CommandHandler {
    public DefaultStateProvider(SessionBeginRequest sessionBeginRequest) {
        super(sessionBeginRequest);
    }

    @Override
    public final Command perform() {
        Command command = new Command();
        command.code = 9;
        command.data = null;
        return command;
    }
}
