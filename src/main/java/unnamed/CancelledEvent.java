package unnamed;

/**
 * Posted on the application's event bus when the user cancelled a licence activation.
 */
public final class CancelledEvent {
    @Override
    public String toString() {
        return "ActivationCancelled";
    }
}
