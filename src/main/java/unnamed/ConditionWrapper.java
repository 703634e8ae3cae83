package unnamed;

/**
 * Wraps a condition and always reports itself as pinned.
 */
final class ConditionWrapper implements Condition, ToggleCondition {

	private final Condition delegate;

	ConditionWrapper(Condition delegate) {
		this.delegate = delegate;
	}

	@Override
	public final boolean isMet() {
		return delegate.isMet();
	}

	@Override
	public final boolean isPinned() {
		// Constant: the delegate's state never affects pinning.
		return true;
	}

}
