package unnamed;

import com.evvania.kmsshared.KMSApplication;

/**
 * Condition that holds once the application is activated.
 */
public final class ActivationReadinessCheck implements Condition2 {
	private ActivationReadinessCheck() {
	}

	/**
	 * The argument is not used; this constructor only delegates to the private one.
	 */
	public ActivationReadinessCheck(AppUtils ignored) {
		this();
	}

	/**
	 * @see Condition2#evaluate()
	 */
	@Override
	public final boolean evaluate() {
		return ActivationUtils.isDeviceAdminActive(KMSApplication.getInstance());
	}
}
