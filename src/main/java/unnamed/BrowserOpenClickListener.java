/*
 * Dialog button listener that opens a fixed web address in whatever app handles browsable VIEW
 * intents, after notifying an optional callback.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

public final class BrowserOpenClickListener implements DialogInterface.OnClickListener {
	private Context context;
	private int actionId;
	private ClickCallback callback;

	public BrowserOpenClickListener(final ClickCallback callback, final int actionId,
			final Context context) {
		this.callback = callback;
		this.actionId = actionId;
		this.context = context;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		final Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("http://google.com"));
		// BROWSABLE limits matches to activities that accept links opened from a browser-like
		// context.
		intent.addCategory("android.intent.category.BROWSABLE");
		if (this.callback != null)
			this.callback.onActionPerformed(this.actionId);
		try {
			this.context.startActivity(intent);
		} catch (Exception e) {
			// A failed launch, such as no matching app, is printed and dropped instead of
			// propagating out of the click handler.
			e.printStackTrace();
		}
	}
}
