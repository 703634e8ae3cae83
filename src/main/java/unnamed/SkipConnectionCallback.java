package unnamed;

/**
 * Callback interface used by {@link SkipConnectionDialogFragment} when the "do not connect" button is clicked
 */
public interface SkipConnectionCallback {
	/**
	 * Invoked only through SkipConnectionClickListener, and only when a callback is set.
	 */
	void onConnect();
}
