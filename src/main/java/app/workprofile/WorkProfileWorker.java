package app.workprofile;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import app.antivirus2.PendingIntentFlags;
import app.work.LicenseIntervalWorker;
import com.dorrarex.view.StringResourceIds;
import com.evvania.endpoint.androidforwork.WorkProfileProvisionInvisibleActivity;
import com.evvania.gui.notifications.NotificationId;

/**
 * The notification that asks the user to set up the work profile; tapping it opens the screen
 * that starts the provisioning.
 */
public final class WorkProfileWorker extends LicenseIntervalWorker {

    public WorkProfileWorker(Context context, dagger.Lazy<?> notificationContext, PendingIntentFlags pendingIntentFlags) {
        super(context, notificationContext, pendingIntentFlags);
    }

    @Override
    public Class<?> getWorkerClass() {
        return WorkProfileProvisionInvisibleActivity.class;
    }

    @Override
    public NotificationId getNotificationId() {
        return NotificationId.WorkProfileProvision;
    }

    @Override
    public Notification createNotification() {
        Context context = (Context) this.storage;
        Intent intent = new Intent(context, WorkProfileProvisionInvisibleActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        int flags = Build.VERSION.SDK_INT >= 23
                ? PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE
                : PendingIntent.FLAG_UPDATE_CURRENT;
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, intent, flags);
        return buildNotification(context.getString(StringResourceIds.str_notification_workprofile_content), contentIntent)
                .build();
    }
}
