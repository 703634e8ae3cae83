/*
 * Shows a prompt for a screen in one of two ways: posting a notification tied to an activity
 * class, or calling the subclass's openScreen directly. show first asks the silent-mode interactor
 * whether anything may be shown. It takes the notification path only on Android 10 and later, when
 * there is no device admin, no enabled accessibility service and no session. On that path it
 * enqueues this instance, registers activityCallbacks through a CallbackBinding and posts under
 * the source's id, and dismiss reverses those three steps.
 */
package notifications;

import accessibility2.AccessibilityUtils;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import app.antivirus2.UiUtils;
import app.notificationqueue.NotificationQueueHolder;
import app.silentmode.SilentModeInteractor;
import app.codec.TransactionCodec;
import app.work.LicenseIntervalWorker;

import com.evvania.kmsshared.CallbackBinding;
import com.evvania.kmsshared.DeviceAdminChecker;
import com.evvania.kmsshared.SharedState;

import java.util.concurrent.ConcurrentLinkedQueue;

public abstract class NotificationStrategy {
    public final Context context;
    public final NotificationQueueHolder notificationQueue;
    public final SilentModeInteractor checker;
    public final LicenseIntervalWorker notificationSource;
    public final NotificationManager notificationManager;
    /**
     * Created once per instance, so the object that show wraps in its binding is the same one that
     * dismiss later removes from the shared callbacks.
     */
    public final ActivityCallbackAdapter activityCallbacks = new ActivityCallbackAdapter(this);
    public final SharedState kmsShared;

    public NotificationStrategy(Context context, SharedState sharedState, LicenseIntervalWorker licenseIntervalWorker, NotificationManager notificationManager, NotificationQueueHolder notificationQueueHolder, SilentModeInteractor silentModeInteractor) {
        this.context = context;
        this.kmsShared = sharedState;
        this.notificationSource = licenseIntervalWorker;
        this.notificationManager = notificationManager;
        this.notificationQueue = notificationQueueHolder;
        this.checker = silentModeInteractor;
    }

    public final void dismiss() {
        if (this.notificationQueue != null) {
            this.notificationQueue.queue.remove(this);
        }
        this.kmsShared.callbacks.remove(this.activityCallbacks);
        // The id is the enum ordinal from the notification source, so show and dismiss address the
        // same slot, and reordering that enum's constants changes every id.
        this.notificationManager.cancel(this.notificationSource.getNotificationId().ordinal());
    }

    public final void show() {
        // When the interactor reports inactive, nothing is queued, bound or posted.
        if (!this.checker.isActive()) {
            return;
        }
        // 0: post an ongoing notification, 1: open the screen directly
        int strategy;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && !DeviceAdminChecker.isAdminActive(this.context) && !AccessibilityUtils.isServiceEnabled(this.context) && this.kmsShared.getSession() == null) {
            strategy = 0;
        } else {
            strategy = 1;
        }
        if (strategy != 0) {
            if (strategy != 1) {
                UiUtils.reportDebugCheck("undefined notification strategy");
            } else {
                openScreen();
            }
        } else {
            Notification notification = this.notificationSource.notification();
            // Returning here before any queue or callback change means a null notification leaves
            // no side effects.
            if (notification == null) {
                return;
            }
            if (this.notificationQueue != null) {
                ConcurrentLinkedQueue queue = this.notificationQueue.queue;
                if (!queue.contains(this)) {
                    queue.add(this);
                }
            }
            Class<?> activityClass = this.notificationSource.startActivity();
            this.kmsShared.callbacks.add(new CallbackBinding(this.kmsShared, activityClass, this.activityCallbacks));
            // 32 is the platform's FLAG_NO_CLEAR bit, and the OR keeps any flags the source
            // already set.
            notification.flags |= 32;
            TransactionCodec.applyDefaults(notification);
            // Posting again under the same id replaces the earlier notification rather than adding
            // a second one.
            this.notificationManager.notify(this.notificationSource.getNotificationId().ordinal(), notification);
        }
    }

    public abstract void openScreen();
}
