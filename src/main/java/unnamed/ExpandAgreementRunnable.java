package unnamed;

/**
 * Runnable representing expansion of given agreement
 */
final class ExpandAgreementRunnable implements Runnable {
	private AgreementWebViewClient client;

	/**
	 * @param client
	 */
	ExpandAgreementRunnable(AgreementWebViewClient client) {
		this.client = client;
	}

	/**
	 * @see java.lang.Runnable#run()
	 */
	@Override
	public final void run() {
		int index = client.owner.visibleItems.indexOf(client.item);
		// expandAt takes the header's index, which sits just before its body item.
		index--;
		client.owner.listView.expandAt(true, index);
	}
}
