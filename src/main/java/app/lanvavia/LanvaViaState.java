/*
 * Immutable pair of an AsyncState and an optional FinishReason, with value-style equality, hashing
 * and text form. finishWithError builds a finished state and records the error on its reason,
 * while ofState builds any state with no reason.
 */
package app.lanvavia;

import com.evvania.endpoint.sync.FinishReason;
import com.evvania.libadminkit.flow.AsyncState;

public final class LanvaViaState implements Cloneable {
    public final AsyncState state;
    /**
     * The same state, under the name most readers use.
     */
    public final AsyncState asyncState;
    public final FinishReason reason;

    public LanvaViaState(AsyncState state, FinishReason finishReason) {
        this.state = state;
        // Both final fields hold the same reference, so either may be read and they can never
        // differ.
        this.asyncState = state;
        this.reason = finishReason;
    }

    public static LanvaViaState finishWithError(FinishReason finishReason, Throwable th) {
        if (finishReason == null) {
            throw new NullPointerException("Reason can not be null for finished state");
        }
        // The passed FinishReason is changed in place, so any caller still holding it also sees
        // the error.
        finishReason.setError(th);
        return new LanvaViaState(AsyncState.Finished, finishReason);
    }

    @Override
    public final Object clone() {
        try {
            return (LanvaViaState) super.clone();
        } catch (CloneNotSupportedException e) {
            // Cannot happen because the class implements Cloneable; the copy is shallow and shares
            // state and reason.
            throw new AssertionError(e);
        }
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (other == null || LanvaViaState.class != other.getClass()) {
            return false;
        }
        LanvaViaState lanvaViaState = (LanvaViaState) other;
        // Both parts are compared by reference, so two states are equal only when they hold the
        // very same reason object or both have none.
        if (this.reason == lanvaViaState.reason && this.state == lanvaViaState.state) {
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // state must be non-null here; a null reason adds 0.
        return (this.state.hashCode() * 31) + (this.reason != null ? this.reason.hashCode() : 0);
    }

    @Override
    public final String toString() {
        StringBuilder append = new StringBuilder().append(LanvaViaState.class.getSimpleName());
        append.append(" { ");
        append.append("Type=").append(this.state).append(" ");
        append.append("FinishReason=").append(this.reason).append(" }");
        return append.toString();
    }

    public static LanvaViaState ofState(AsyncState asyncState) {
        return new LanvaViaState(asyncState, null);
    }
}
