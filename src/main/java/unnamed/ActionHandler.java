package unnamed;

/**
 * An anti-theft command made from a server or SMS action: it is given its parameters, where to
 * send its result and how to build it, and then runs through {@link #finish()}.
 */
public interface ActionHandler {
    ActionResult getResult();

    void handleResult(ActionResult result);

    void handleError(CommandSink sink);

    void handleRequest(RequestBuilder actionSource);

    /** Runs the command, or reports why it can't run. */
    void finish();

    boolean isDone();
}
