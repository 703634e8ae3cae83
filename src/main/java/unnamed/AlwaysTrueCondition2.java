/*
 * Condition that evaluates to true on every call; the private constructor leaves the static
 * instance from getInstance as the only one.
 */
package unnamed;

public final class AlwaysTrueCondition2 implements Condition2 {
    private static final AlwaysTrueCondition2 INSTANCE = new AlwaysTrueCondition2();

    private AlwaysTrueCondition2() {
    }

    public static AlwaysTrueCondition2 getInstance() {
        return INSTANCE;
    }

    @Override
    public final boolean evaluate() {
        return true;
    }
}
