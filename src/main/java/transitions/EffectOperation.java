package transitions;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * A fragment state change that waits for its special effects: it completes, once, when the last
 * of its effects has ended.
 */
public final class EffectOperation {
    private final Set<TransitionEffect> pendingEffects = new LinkedHashSet<>();
    private final Runnable onComplete;
    private boolean completed;

    public EffectOperation(Runnable onComplete) {
        this.onComplete = onComplete;
    }

    /** Makes the operation wait for the effect. */
    public void addEffect(TransitionEffect effect) {
        synchronized (pendingEffects) {
            pendingEffects.add(effect);
        }
    }

    /** Marks the effect ended; the operation completes when no effect is left. */
    public void completeEffect(TransitionEffect effect) {
        synchronized (pendingEffects) {
            pendingEffects.remove(effect);
            if (completed || !pendingEffects.isEmpty()) {
                return;
            }
            completed = true;
        }
        onComplete.run();
    }

    public boolean isCompleted() {
        synchronized (pendingEffects) {
            return completed;
        }
    }
}
