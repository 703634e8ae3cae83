package app.flow;

/**
 * Receives the outcomes of flow steps.
 */
public interface FlowResultSink {
    void post(FlowResult result);
}
