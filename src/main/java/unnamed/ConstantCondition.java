/*
 * Condition that returns, on every evaluation, the fixed flag chosen when it was constructed; the
 * value cannot change afterwards.
 */
package unnamed;

public final class ConstantCondition implements Condition2 {
    private final boolean value;

    public ConstantCondition(boolean flag, AppUtils appUtils) {
        this(flag);
    }

    private ConstantCondition(boolean flag) {
        this.value = flag;
    }

    @Override
    public final boolean evaluate() {
        return this.value;
    }
}
