/*
 * Runnable that blocks until the manager's pending restart future completes and then starts a
 * restart sync. If the wait is interrupted or the task failed, the error is logged and no sync is
 * started.
 */
package unnamed;

import android.util.Log;

import java.util.concurrent.ExecutionException;

final class PendingTaskAwaiter implements Runnable {
	private LanvaViaManager service;

	PendingTaskAwaiter(LanvaViaManager lanvaViaManager) {
		service = lanvaViaManager;
	}
	
	@Override
	public final void run() {
		try {
			service.restartFuture.get();
			service.startRestartSync();
		} catch (InterruptedException e) {
			Log.e(EndpointConstants.TAG, e.toString());
		} catch (ExecutionException e) {
			Log.e(EndpointConstants.TAG, e.toString());
		}

		return;
	}
}
