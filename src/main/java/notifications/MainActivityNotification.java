/*
 * Notification strategy whose direct path opens the main screen; posting, queueing and dismissal
 * all come from NotificationStrategy.
 */
package notifications;

import android.app.NotificationManager;
import android.content.Context;

import app.notificationqueue.NotificationQueueHolder;
import app.silentmode.SilentModeInteractor;
import app.work.LicenseIntervalWorker;

import com.evvania.KisMainIntents;
import com.evvania.kmsshared.SharedState;

public final class MainActivityNotification extends NotificationStrategy {
    public MainActivityNotification(Context context, SharedState sharedState, LicenseIntervalWorker licenseIntervalWorker, NotificationManager notificationManager, NotificationQueueHolder notificationQueueHolder, SilentModeInteractor silentModeInteractor) {
        super(context, sharedState, licenseIntervalWorker, notificationManager, notificationQueueHolder, silentModeInteractor);
    }

    @Override
    public final void openScreen() {
        Context context = this.context;
        // The intent is built by KisMainIntents from the same context that starts it, which is the
        // context the strategy received when it was constructed.
        context.startActivity(KisMainIntents.createIntent(context));
    }
}
