package app.certs;

import java.util.concurrent.Callable;

/**
 * A step the flow hands to the screen that follows it, to run there (for example on the user's
 * confirmation). A failure of the step is shown by that screen.
 */
public final class ActionEvent extends FlowEvent {
    public final Callable<?> action;

    public ActionEvent(Callable<?> action) {
        this.action = action;
    }

    public void perform() throws Exception {
        action.call();
    }
}
