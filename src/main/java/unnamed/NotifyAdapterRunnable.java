/*
 * Refreshes the list adapter on the UI thread after LoaderThread loads a page.
 */
package unnamed;

final class NotifyAdapterRunnable implements Runnable {
	private LoaderThread loader;

	NotifyAdapterRunnable(LoaderThread loader) {
		this.loader = loader;
	}

	@Override
	public final void run() {
		loader.owner.adapter2.notifyDataSetChanged();
	}

}
