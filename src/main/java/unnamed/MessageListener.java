package unnamed;

/**
 * Callback that receives one string message per call.
 */
public abstract interface MessageListener {
	public abstract void onMessage(String paramString);
}
