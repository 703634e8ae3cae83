package app.flow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Runs a flow's steps one after another. A step that waits for a result is resumed by
 * {@link #dispatch}, which records the result under the step's name and runs the next step.
 */
public final class FlowController {
    private final List<Runnable> steps = new ArrayList<>();
    private final Map<String, Object> results = new HashMap<>();
    private int next;

    public FlowController(List<Runnable> steps) {
        this.steps.addAll(steps);
    }

    /** Runs the next step; does nothing once every step has run. */
    public void advance() {
        Runnable step;
        synchronized (this) {
            if (next >= steps.size()) {
                return;
            }
            step = steps.get(next++);
        }
        step.run();
    }

    public synchronized Object getResult(String name) {
        return results.get(name);
    }

    public static void dispatch(FlowController owner, String name, Object result) {
        synchronized (owner) {
            owner.results.put(name, result);
        }
        owner.advance();
    }
}
