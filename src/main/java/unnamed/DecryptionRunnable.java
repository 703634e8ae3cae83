/*
 * Runnable that runs the manager's decryption. Any runtime exception is logged and sets the
 * manager's decryption state to the error state instead of leaving the thread.
 */
package unnamed;

import android.util.Log;

final class DecryptionRunnable implements Runnable {
	private LanvaViaManager service;
	DecryptionRunnable(LanvaViaManager lanvaViaManager) {
		this.service = lanvaViaManager;
	}
	@Override
	public final void run() {
		try {
			LanvaViaManager.startDecryption(this.service);
		} catch (RuntimeException e) {
			Log.e(EndpointConstants.TAG, "Decryption failed: " + e);
			this.service.setDecryptionState(DecryptionState.error());
		}

		return;
	}
}
