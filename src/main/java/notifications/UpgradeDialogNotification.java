/*
 * Supplies the direct path for the base strategy: when show does not post a notification, it
 * launches the upgrade dialog activity from the stored context.
 */
package notifications;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import app.notificationqueue.NotificationQueueHolder;
import app.silentmode.SilentModeInteractor;
import app.work.LicenseIntervalWorker;

import com.evvania.endpoint.upgrade.UpgradeDialogActivity;
import com.evvania.kmsshared.SharedState;

public final class UpgradeDialogNotification extends NotificationStrategy {
    public UpgradeDialogNotification(Context context, SharedState sharedState, LicenseIntervalWorker licenseIntervalWorker, NotificationManager notificationManager, NotificationQueueHolder notificationQueueHolder, SilentModeInteractor silentModeInteractor) {
        super(context, sharedState, licenseIntervalWorker, notificationManager, notificationQueueHolder, silentModeInteractor);
    }

    @Override
    public final void openScreen() {
        Context context = this.context;
        Intent intent = new Intent(context, UpgradeDialogActivity.class);
        // NEW_TASK is required when starting from a context that is not an activity, and
        // EXCLUDE_FROM_RECENTS keeps the dialog out of the recent-apps list.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        context.startActivity(intent);
    }
}
