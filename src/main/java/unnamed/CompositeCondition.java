/*
 * Combines two toggle conditions with logical AND for both isPinned and isMet; combine adapts a
 * plain Condition by wrapping it in ConditionWrapper.
 */
package unnamed;

public final class CompositeCondition implements ToggleCondition {
    private final ToggleCondition first;
    private final ToggleCondition second;

    private CompositeCondition(ToggleCondition toggleCondition, ToggleCondition toggleCondition2) {
        this.first = toggleCondition;
        this.second = toggleCondition2;
    }

    @Override
    public final boolean isPinned() {
        // Short-circuits, so the second condition is not asked when the first returns false.
        return this.first.isPinned() && this.second.isPinned();
    }

    @Override
    public final boolean isMet() {
        return this.first.isMet() && this.second.isMet();
    }

    /**
     * The only way to build one, since the constructor is private.
     */
    public static CompositeCondition combine(ToggleCondition toggleCondition, Condition condition) {
        if (condition instanceof ToggleCondition) {
            return new CompositeCondition(toggleCondition, (ToggleCondition) condition);
        }
        return new CompositeCondition(toggleCondition, new ConditionWrapper(condition));
    }
}
