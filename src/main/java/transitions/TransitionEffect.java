package transitions;

/**
 * A special effect played on a view while its fragment enters or leaves, tied to the operation
 * that waits for it.
 */
public final class TransitionEffect {
    public final EffectInfo effectInfo;

    public TransitionEffect(EffectOperation operation) {
        this.effectInfo = new EffectInfo(operation);
        operation.addEffect(this);
    }

    /** What the effect belongs to. */
    public static final class EffectInfo {
        public final Object operation;

        public EffectInfo(Object operation) {
            this.operation = operation;
        }
    }
}
