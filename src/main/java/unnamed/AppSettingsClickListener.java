/*
 * Dialog button listener that opens the system app-details screen for the default browser package
 * held in the BrowserState, after telling an optional callback which action id was chosen.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

public final class AppSettingsClickListener implements DialogInterface.OnClickListener {
	private Context context;
	private int actionId;
	private ClickCallback callback;
	private BrowserState appInfo;

	public AppSettingsClickListener(final BrowserState appInfo,
			final ClickCallback callback, final int actionId, final Context context) {
		this.appInfo = appInfo;
		this.callback = callback;
		this.actionId = actionId;
		this.context = context;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		final Context context = this.context;
		final Intent intent = new Intent("android.intent.action.VIEW");
		final String packageName = this.appInfo.defaultBrowserPackage;
		// The settings app's details activity is named explicitly, and the package: URI built
		// below selects which app it shows.
		intent.setClassName("com.android.settings", "com.android.settings.applications.InstalledAppDetails");
		intent.setData(Uri.fromParts("package", packageName, null));
		// The callback runs before the activity starts, so it can register listeners that catch
		// the return to the app.
		if (this.callback != null)
			this.callback.onActionPerformed(actionId);
		context.startActivity(intent);
	}
}
