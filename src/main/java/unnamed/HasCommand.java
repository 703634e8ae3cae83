package unnamed;

/**
 * The outcome of a processed command: its error status and the command to run next (null when the
 * chain ends).
 */
public interface HasCommand extends HasParamError {
    Command getCommand();
}
