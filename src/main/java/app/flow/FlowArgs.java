package app.flow;

/**
 * A result to hand to a flow: the flow, the name of the step it answers and the value.
 */
public final class FlowArgs {
    public final FlowController owner;
    public final String first;
    public final Object second;

    public FlowArgs(FlowController owner, String first, Object second) {
        this.owner = owner;
        this.first = first;
        this.second = second;
    }
}
