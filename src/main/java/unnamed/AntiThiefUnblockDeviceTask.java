/*
 * Runnable that sends the UnblockDevice anti-theft command with its argument once the token passes
 * Utils.matchesStoredValue and command id 48 is enabled.
 */
package unnamed;

import com.dorrarex.kts.antitheft.remoting.AntiThiefCommandType;
import com.evvania.kmsshared.KMSApplication;
import com.evvania.kmsshared.Utils;

public final class AntiThiefUnblockDeviceTask implements Runnable {
	private KMSApplication application;
	private String token;
	private String argument;

	AntiThiefUnblockDeviceTask(KMSApplication application, String token, String argument) {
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
		if (Utils.matchesStoredValue(this.token) && AppContext.getEventRouter().antiThiefSettings.isCommandEnabled(48)) {
			KMSApplication.getAntiThiefFacade().executeCommand(AntiThiefCommandType.UnblockDevice, this.argument);
		}
	}
}
