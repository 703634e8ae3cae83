/*
 * Runnable that reports the GCM registration by passing anti-theft settings 30 and 24, as strings,
 * to a new AdminKitSync. An I/O failure is logged and is not retried here.
 */
package unnamed;

import android.util.Log;

import java.io.IOException;

final class GcmRegistrationStatusSender implements Runnable {
	private LanvaViaManager service;
	GcmRegistrationStatusSender(LanvaViaManager lanvaViaManager) {
		service = lanvaViaManager;
	}
	@Override
	public final void run() {
		try {
			new AdminKitSync().reportGcmRegistration((String)((AntiTheftSettings)Settings2.instance.getSection(2)).getValue(30), (String)((AntiTheftSettings)Settings2.instance.getSection(2)).getValue(24));
		} catch (IOException e) {
			Log.e(EndpointConstants.TAG, "Failed to send GCM registration status " + e);
		}

		return;
	}
}
