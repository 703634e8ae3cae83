package tasks;

import fenvoro.crypto.SimWhiteListState;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * A change run for a state object before it is handed to its serializer. Kind 2 puts a new SIM
 * list with its id type into a {@link SimWhiteListState}; the list is copied, so later changes of
 * the caller's list don't reach the state.
 */
public final class CallableTask implements Callable<Object> {
    public final Object target;
    public final int kind;
    public final Object first;
    public final Object second;

    public CallableTask(Object target, int kind, Object first, Object second) {
        this.target = target;
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public Object call() {
        switch (kind) {
            case 2: {
                SimWhiteListState state = (SimWhiteListState) target;
                state.simIdType = first;
                state.whiteList = new ArrayList((List) second);
                return null;
            }
            default:
                throw new IllegalStateException("Unknown task kind: " + kind);
        }
    }
}
