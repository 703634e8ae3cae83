/*
 * Stops the background page loader under loaderLock. It clears the thread's running flag, wakes it
 * from its startup wait, joins it and drops the reference; stopLoader runs it on its own thread
 * because join blocks.
 */
package unnamed;

final class LoaderStopper implements Runnable {
	private QuarantineFragment owner;

	LoaderStopper(QuarantineFragment owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		synchronized (owner.loaderLock) {
			if (owner.loaderThread != null && (owner.loaderThread.isAlive())) {
				LoaderThread thread = owner.loaderThread;
				thread.running = false;
				synchronized (thread.sleepLock) {
					thread.sleepLock.notifyAll();
				}
				try {
					owner.loaderThread.join();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				owner.loaderThread = null;
			}
		}
	}

}
