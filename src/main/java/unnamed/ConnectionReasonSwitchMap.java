/*
 * Lookup table from ConnectionRequiredReason ordinals to case numbers: DatabaseUpdate maps to 1,
 * Synchronization to 2, and any other constant to 0. A constant missing at run time raises
 * NoSuchFieldError, which is caught and leaves its entry at 0.
 */
package unnamed;

import com.evvania.activation.gui.ConnectionRequiredReason;

/**
 * Switch table for ConnectionRequiredReason values
 */
public final class ConnectionReasonSwitchMap {
	public static final int[] $SwitchMap$com$kms$activation$gui$ConnectionRequiredReason = new int[ConnectionRequiredReason.values().length];

	static {
		try {
			$SwitchMap$com$kms$activation$gui$ConnectionRequiredReason[ConnectionRequiredReason.DatabaseUpdate.ordinal()] = 1;
		} catch (NoSuchFieldError e) {
		}

		try {
			$SwitchMap$com$kms$activation$gui$ConnectionRequiredReason[ConnectionRequiredReason.Synchronization.ordinal()] = 2;
		} catch (NoSuchFieldError e) {
		}
	}
}
