/*
 * Lookup table from LicenseSubscriptionState ordinals to case numbers: Active 1, Paused 2,
 * SoftCancelled 3, HardCancelled 4, and 0 for any other constant. Each entry is set in its own
 * try, so a constant missing at run time, which raises NoSuchFieldError, leaves only its own entry
 * at 0.
 */
package unnamed;

import com.evvania.licensing.LicenseSubscriptionState;

/**
 * Switch table for LicenseSubscriptionState values
 */
public final class SubscriptionStateSwitchMap {
	public static final int[] $SwitchMap$com$kms$licensing$LicenseSubscriptionState = new int[LicenseSubscriptionState.values().length];

	static {
		try {
			$SwitchMap$com$kms$licensing$LicenseSubscriptionState[LicenseSubscriptionState.Active.ordinal()] = 1;
		} catch (NoSuchFieldError e) {
		}

		try {
			$SwitchMap$com$kms$licensing$LicenseSubscriptionState[LicenseSubscriptionState.Paused.ordinal()] = 2;
		} catch (NoSuchFieldError e) {
		}

		try {
			$SwitchMap$com$kms$licensing$LicenseSubscriptionState[LicenseSubscriptionState.SoftCancelled.ordinal()] = 3;
		} catch (NoSuchFieldError e) {
		}

		try {
			$SwitchMap$com$kms$licensing$LicenseSubscriptionState[LicenseSubscriptionState.HardCancelled.ordinal()] = 4;
		} catch (NoSuchFieldError e) {
		}
	}
}
