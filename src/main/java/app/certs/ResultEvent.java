package app.certs;

/**
 * The flow ended: with the error that stopped it, or with a null error on success.
 */
public final class ResultEvent extends FlowEvent {
    public final Object error;

    public ResultEvent(Exception error) {
        this.error = error;
    }
}
