/*
 * Immutable pair of an AsyncState and, for finished states, a FinishReason. The static factories
 * are the only way to build one: idle and ofState leave the reason null, while finished and
 * finishedWithError require a reason and store the error on that reason before wrapping it.
 */
package unnamed;

import com.evvania.endpoint.sync.FinishReason;
import com.evvania.libadminkit.flow.AsyncState;

/**
 * State of a flow: the async state and, when finished, the <b>FinishReason</b>.
 */
public final class FlowState implements Cloneable {
    public final AsyncState state;
    public final FinishReason reason;

    @Override
    public final Object clone() {
        return copy();
    }

    public static FlowState idle() {
        return new FlowState(AsyncState.Idle);
    }

    public static FlowState ofState(AsyncState type) {
        return new FlowState(type);
    }

    /**
     * Denotes, that the flow is finished due to specified reason.
     */
    public static FlowState finished(FinishReason reason) {
        if (reason == null) {
            throw new NullPointerException("Reason can not be null for finished state");
        }
        // setError changes the passed reason object itself, so any other FlowState holding the
        // same reason also sees the cleared error.
        reason.setError(null);
        return new FlowState(AsyncState.Finished, reason);
    }

    /**
     * Denotes, that the flow is finished due to specified reason with the given error.
     */
    public static FlowState finishedWithError(FinishReason finishReason, Exception exc) {
        if (finishReason == null) {
            throw new NullPointerException("Reason can not be null for finished state");
        }
        finishReason.setError(exc);
        return new FlowState(AsyncState.Finished, finishReason);
    }

    private FlowState(AsyncState type) {
        this(type, null);
    }

    private FlowState(AsyncState type, FinishReason finishReason) {
        this.state = type;
        this.reason = finishReason;
    }

    /**
     * Return a clone of current {@link FlowState} instance.
     */
    private FlowState copy() {
        try {
            // Shallow copy: the clone shares the same state and reason objects.
            // CloneNotSupportedException cannot occur because the class implements Cloneable.
            return (FlowState) super.clone();
        } catch (CloneNotSupportedException e) {
            // not possible
            throw new AssertionError(e);
        }
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        FlowState that = (FlowState) o;
        // Both fields are compared by identity, so two distinct reason objects never compare equal
        // even if their own equals would say so.
        return this.reason == that.reason && this.state == that.state;
    }

    @Override
    public final int hashCode() {
        // Throws NullPointerException when state is null, e.g. after ofState(null).
        int hash = state.hashCode();
        return (hash * 31) + (this.reason != null ? this.reason.hashCode() : 0);
    }

    @Override
    public final String toString() {
        return FlowState.class.getSimpleName() + " { Type=" + this.state + " FinishReason=" + this.reason + " }";
    }
}
