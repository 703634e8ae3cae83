/*
 * Condition that holds only while the application registry does not report confirmation, checked
 * anew on each evaluation.
 */
package unnamed;

public final class NegatedCondition implements Condition2 {
    private NegatedCondition() {
    }

    public NegatedCondition(AppUtils c) {
        this();
    }

    @Override
    public final boolean evaluate() {
        return !AppContext.getRegistry().isConfirmed();
    }
}
