package checks;

import java.util.concurrent.Callable;

/**
 * A probe submitted to a worker: it answers true as soon as the worker runs it, so a caller that
 * waits for the answer with a time limit learns whether the worker is still responsive. The kind
 * names the caller.
 */
public final class BooleanCheck implements Callable<Boolean> {
    public final int kind;

    public BooleanCheck(int kind) {
        this.kind = kind;
    }

    @Override
    public Boolean call() {
        return Boolean.TRUE;
    }
}
