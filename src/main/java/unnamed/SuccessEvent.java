package unnamed;

/**
 * Posted on the application's event bus when a licence activation has ended with a result from
 * the activation service (whether the licence was accepted is in the result).
 */
public final class SuccessEvent {
    @Override
    public String toString() {
        return "ActivationFinished";
    }
}
