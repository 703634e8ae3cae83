package unnamed;

/**
 * Shared condition that keeps a screen always enabled.
 */
public final class AlwaysShownCondition implements Condition2 {
    private static final AlwaysShownCondition INSTANCE = new AlwaysShownCondition();

    private AlwaysShownCondition() {
    }

    public static AlwaysShownCondition getInstance() {
        return INSTANCE;
    }

    @Override
    public final boolean evaluate() {
        return true;
    }
}
