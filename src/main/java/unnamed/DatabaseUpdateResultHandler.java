/*
 * One-shot result handler for the connection-required screen: on an OK result whose first value
 * matches the database-update reason, it calls isScanning on storage.
 */
package unnamed;

import android.app.Activity;

import com.evvania.activation.gui.ConnectionRequiredReason;

final class DatabaseUpdateResultHandler extends ActivityResultListener {
	@Override
	protected final void onActivityResult(IntPair activityResult) {
		if ((activityResult.first == ConnectionRequiredReason.DatabaseUpdate.getValue())
				&& (activityResult.second == Activity.RESULT_OK)) {
			AppContext.getStorage().isScanning();
		}
	}
}
