package notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;

import androidx.work.ForegroundInfo;
import androidx.work.ListenableWorker;

import app.crash.CrashDetector;

import com.evvania.gui.notifications.NotificationId;

import dagger.Lazy;

/**
 * Shows the app's foreground notification: puts the service (or a worker) in the foreground with
 * it and reposts it when its model changes. The notification is built anew only when the model
 * differs from the one shown last. A refusal of the system to start the foreground is reported
 * to the crash detector rather than thrown.
 */
public final class NotificationService {
    private static final int NOTIFICATION_ID = NotificationId.Foreground.ordinal();

    private final Lazy<NotificationBuilder> builder;
    private final CrashDetector crashDetector;

    private Service service;
    private NotificationModel shownModel;
    private Notification shownNotification;

    public NotificationService(Lazy<NotificationBuilder> builder, CrashDetector crashDetector) {
        this.builder = builder;
        this.crashDetector = crashDetector;
    }

    /** Remembers the service that {@link #update} posts the notification for. */
    public synchronized void attach(Service service) {
        this.service = service;
    }

    public synchronized void startForeground(Service service, NotificationModel model) {
        this.service = service;
        try {
            service.startForeground(NOTIFICATION_ID, notificationFor(model));
        } catch (RuntimeException e) {
            crashDetector.report(e);
        }
    }

    /** Runs the worker in the foreground under the same notification. */
    public void doWork(ListenableWorker worker, NotificationModel model) {
        Notification notification;
        synchronized (this) {
            notification = notificationFor(model);
        }
        try {
            worker.setForegroundAsync(new ForegroundInfo(NOTIFICATION_ID, notification));
        } catch (RuntimeException e) {
            crashDetector.report(e);
        }
    }

    /** Reposts the notification with the new model; nothing is shown before a service is attached. */
    public synchronized void update(NotificationModel model) {
        Service current = this.service;
        if (current == null) {
            return;
        }
        NotificationManager manager = (NotificationManager) current.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            manager.notify(NOTIFICATION_ID, notificationFor(model));
        }
    }

    private Notification notificationFor(NotificationModel model) {
        if (shownNotification == null || !model.equals(shownModel)) {
            shownNotification = builder.get().build(model);
            shownModel = model;
        }
        return shownNotification;
    }
}
