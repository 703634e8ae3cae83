package app.flow;

import java.io.IOException;

/**
 * The outcome of a flow step: either a value or the error that ended it.
 */
public final class FlowResult {
    public final Object value;
    public final IOException error;

    public FlowResult(Object value) {
        this.value = value;
        this.error = null;
    }

    public FlowResult(IOException error) {
        this.value = null;
        this.error = error;
    }
}
