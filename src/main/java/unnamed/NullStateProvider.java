/*
 * Command handler that does nothing: perform returns null, and putResult ignores its command and
 * wraps null in a new CommandWrapper.
 */
package unnamed;

public final class NullStateProvider extends CommandHandler {
    public NullStateProvider(SessionBeginRequest sessionBeginRequest) {
        super(sessionBeginRequest);
    }

    @Override
    public final HasCommand putResult(Command command) {
        return new CommandWrapper(null);
    }

    @Override
    public final Command perform() {
        return null;
    }
}
