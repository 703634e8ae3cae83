/*
 * Background thread that fetches one page of quarantine items, starting at the smallest recently
 * displayed position. It first waits up to 150 ms so a stop request can cancel it before any
 * fetch. It then rebases positionOffset, hands limit items to addItems and, if still running and
 * loading has started, posts an adapter refresh to the UI thread.
 */
package unnamed;

import java.util.List;

final class LoaderThread extends Thread {
	final QuarantineFragment owner;
	Object sleepLock = new Object();
	boolean running = false;
	private boolean useLastPosition = false;
	private int limit;

	public LoaderThread(QuarantineFragment owner, int limit, boolean useLastPosition) {
		super();
		this.owner = owner;
		this.limit = limit;
		this.useLastPosition = useLastPosition;
	}

	@Override
	public final void run() {

		boolean error = false;

		synchronized (sleepLock) {
			running = true;
			try {
				// до 150мс потерпим
				sleepLock.wait(150);
			} catch (InterruptedException e) {
				e.printStackTrace();
				error = true;
			}
		}

		if (!error && running) {
			if (useLastPosition) {
				owner.positionOffset = owner.getMinRecentPosition();
			}
			owner.lastRequested = limit;
			owner.addItems((List) owner.quarantineApi.getQuarantineItems(limit, owner.positionOffset));
			if (running) {
				if (owner.loadStarted.get()) {
					owner.fragment.getActivity().runOnUiThread(new NotifyAdapterRunnable(this));
				}
				running = false;
			}
		}

	}

}
