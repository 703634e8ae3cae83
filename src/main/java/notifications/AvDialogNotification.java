/*
 * Notification strategy whose direct path shows the pending user-action dialog; posting, queueing
 * and dismissal all come from NotificationStrategy.
 */
package notifications;

import android.app.NotificationManager;
import android.content.Context;

import app.notificationqueue.NotificationQueueHolder;
import app.silentmode.SilentModeInteractor;
import app.work.LicenseIntervalWorker;

import com.dorrarex.dialogs.AvUserActionDialogActivity;
import com.evvania.kmsshared.SharedState;

public final class AvDialogNotification extends NotificationStrategy {
    public AvDialogNotification(Context context, SharedState sharedState, LicenseIntervalWorker licenseIntervalWorker, NotificationManager notificationManager, NotificationQueueHolder notificationQueueHolder, SilentModeInteractor silentModeInteractor) {
        super(context, sharedState, licenseIntervalWorker, notificationManager, notificationQueueHolder, silentModeInteractor);
    }

    @Override
    public final void openScreen() {
        // Called by NotificationStrategy.show when it chooses to open the screen rather than post
        // an ongoing notification.
        AvUserActionDialogActivity.showPendingDialog(this.context);
    }
}
