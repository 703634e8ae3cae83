/*
 * Runnable that reports the stored custom command statuses through a new AdminKitSync, only when
 * pending commands exist. An I/O failure is only logged, and nothing here retries the send.
 */
package unnamed;

import android.util.Log;

import com.evvania.endpoint.CustomCommandStatusesStorage;

import java.io.IOException;

final class CustomCommandStatusesSender implements Runnable {
	private LanvaViaManager service;
	CustomCommandStatusesSender(LanvaViaManager lanvaViaManager) {
		service = lanvaViaManager;
	}

	@Override
	public final void run() {
		try {
			CustomCommandStatusesStorage.getInstance();
			if(CustomCommandStatusesStorage.hasPendingCommands()) {
				new AdminKitSync().reportCustomCommandStatus(com.evvania.endpoint.CustomCommandStatusesStorage.getStatuses());
			}
		} catch (IOException e) {
			Log.e(EndpointConstants.TAG, "Failed to send custom command statuses " + e);
		}

		return;
	}
}
