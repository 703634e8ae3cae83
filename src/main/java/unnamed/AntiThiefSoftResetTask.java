/*
 * Runnable that sends the SoftReset anti-theft command with its argument once the token passes
 * Utils.matchesStoredValue and command id 3 is enabled.
 */
package unnamed;

import com.dorrarex.kts.antitheft.remoting.AntiThiefCommandType;
import com.evvania.kmsshared.KMSApplication;
import com.evvania.kmsshared.Utils;

public final class AntiThiefSoftResetTask implements Runnable {
	private KMSApplication application;
	private String token;
	private String argument;

	AntiThiefSoftResetTask(KMSApplication application, String token, String argument) {
		this.application = application;
		this.token = token;
		this.argument = argument;
	}

	/**
	 * A token mismatch short-circuits, so the settings are never read. If either check fails,
	 * nothing reaches the facade.
	 */
	@Override
	public final void run() {
		if (Utils.matchesStoredValue(this.token) && AppContext.getEventRouter().antiThiefSettings.isCommandEnabled(3)) {
			KMSApplication.getAntiThiefFacade().executeCommand(AntiThiefCommandType.SoftReset, this.argument);
		}
	}
}
