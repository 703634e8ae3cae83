/*
 * Eagerly created singleton carrying one volatile flag, so a write made on one thread is visible
 * to reads on others.
 */
package unnamed;

public final class ClickGuard {
	private static final ClickGuard INSTANCE;
	public volatile boolean enabled;

	private ClickGuard() {
	}

	public static ClickGuard getInstance() {
		return INSTANCE;
	}

	static {
		INSTANCE = new ClickGuard();
	}
}
