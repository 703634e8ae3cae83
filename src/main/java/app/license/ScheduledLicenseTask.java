/*
 * Runs one of four unrelated jobs chosen by taskType, and each branch casts the target and three
 * argument slots its own way. The constructor arguments must therefore match the types that branch
 * expects, or run() throws ClassCastException. Type 0 activates a license key for a
 * LicenseChecker, type 1 shows a notification briefly and then removes it, and type 2 cancels one
 * work spec on a list of WorkManager schedulers and schedules again. Any other value, negative
 * ones included, schedules a transport event batch. Each branch returns when done, so none falls
 * through.
 */
package app.license;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.text.Spanned;
import android.text.SpannedString;

import androidx.work.impl.WorkDatabase;

import app.antivirus2.PendingIntentFlags;
import androidx.work.impl.model.WorkGenerationalId;
import app.logging.Logger2;

import com.evvania.KisMainActivity;
import com.evvania.KisMainIntents;
import com.evvania.endpoint.SyncListener;
import com.evvania.endpoint.SyncManager;
import com.evvania.endpoint.license.LicenseData;
import com.evvania.gui.notifications.NotificationId;
import com.evvania.kmsshared.settings.BackupSettingsReset;
import com.evvania.kmsshared.settings.SettingsProvider;
import com.evvania.libadminkit.AdminKitCommand;
import com.evvania.licensing.LicenseController.Reason;
import com.evvania.licensing.LicenseSubscriptionState;
import com.evvania.licensing.LicenseType;

import com.google.android.datatransport.TransportScheduleCallback;
import factories.TransportFactory;
import lockscreen.TaskRunner;
import event.EventBatch;
import event.EventRequest;
import notification2.NotificationPoster;
import com.google.android.datatransport.runtime.backends.TransportBackend;
import javax.inject.Provider;
import scheduling.EventSchedulerTask;
import app.strings.StringUtils2;
import storage.EventStore;

import java.util.List;
import java.util.logging.Logger;

public final class ScheduledLicenseTask implements Runnable {
    private final int taskType;
    private final Object target;
    private final Object arg1;
    private final Object arg2;
    private final Object arg3;

    /**
     * The constructor's argument order differs from the fields': the int selector comes last, and
     * obj2 to obj4 fill arg1 to arg3.
     */
    public ScheduledLicenseTask(Object obj, Object obj2, Object obj3, Object obj4, int i) {
        this.taskType = i;
        this.target = obj;
        this.arg1 = obj2;
        this.arg2 = obj3;
        this.arg3 = obj4;
    }

    @Override // java.lang.Runnable
    public final void run() {
        boolean z;
        int i = this.taskType;
        Object obj = this.arg3;
        Object obj2 = this.arg2;
        Object obj3 = this.arg1;
        Object obj4 = this.target;
        switch (i) {
            case 0:
                LicenseChecker licenseChecker = (LicenseChecker) obj4;
                String str = (String) obj3;
                Reason reason = (Reason) obj;
                // getClass() on the target throws NullPointerException before any work is done
                // when the target is null.
                licenseChecker.getClass();
                // Without a key, the built-in code is activated while no license has been set up yet
                if (StringUtils2.isNullOrEmpty(str)) {
                    LicenseData licenseData = (LicenseData) obj2;
                    if (licenseData.licenseType == LicenseType.Undefined) {
                        z = true;
                    } else {
                        z = false;
                    }
                    // Compares the stored key against a fixed literal; a match counts the same as
                    // an Undefined license in the check below.
                    boolean equals = "000000000000000000".equals(licenseData.licenseKey);
                    SettingsProvider settingsProvider = licenseChecker.settings;
                    // Without a key, nothing happens unless the setup wizard is completed and the
                    // license is either Undefined or carries that literal key.
                    if (settingsProvider.getWizardSettings().isCompleted() && (z || equals)) {
                        boolean isSubscribed = ((LicenseManager) ((LicenseController) licenseChecker.licenseManagerProvider.get())).getLicenseInfo().getSubscriptionState() == LicenseSubscriptionState.Active;
                        boolean isAtLeastOneSuccessfulSync = ((SyncManager) ((SyncListener) licenseChecker.endpointProvider.get())).hasSuccessfulSync();
                        // Backup settings are reset only when there is neither an active
                        // subscription nor any successful sync; either one alone keeps them.
                        if (!isSubscribed && !isAtLeastOneSuccessfulSync) {
                            BackupSettingsReset.resetBackupSettingsToDefaults(settingsProvider);
                        }
                        ((LicenseManager) ((LicenseController) licenseChecker.licenseManagerProvider.get())).activateLicenseKey(new AdminKitCommand("XXXXX-XXXXX-XXXXX-XXXXX"), false, reason);
                    }
                    return;
                }
                // With a key, the code is wrapped in a fresh AdminKitCommand and activated with
                // true as the second argument, whereas the keyless path passes false.
                AdminKitCommand adminKitCommand = new AdminKitCommand();
                adminKitCommand.activationCode = str;
                ((LicenseManager) ((LicenseController) licenseChecker.licenseManagerProvider.get())).activateLicenseKey(adminKitCommand, true, reason);
                return;
            case 1:
                NotificationPoster notificationPoster = (NotificationPoster) obj4;
                NotificationId notificationId = (NotificationId) obj3;
                Spanned spanned = (Spanned) obj2;
                SpannedString spanned2 = (SpannedString) obj;
                notificationPoster.getClass();
                // The NotificationId ordinal serves as the notification id, so notify and the
                // later cancel address the same entry.
                int ordinal = notificationId.ordinal();
                String channelId = notificationId.getChannelId();
                dagger.Lazy provider = notificationPoster.notificationManagerProvider;
                int zeroValue = KisMainActivity.ZERO_VALUE;
                ((NotificationManager) provider.get()).notify(ordinal, notificationPoster.buildNotification(spanned, spanned2, channelId, PendingIntent.getActivity(notificationPoster.context, 0, KisMainIntents.INSTANCE.createIntent(notificationPoster.context), PendingIntentFlags.withImmutableFlag(0))));
                // The running thread blocks for DELAY_MILLIS between posting and cancelling, which
                // bounds how long the notification stays visible.
                try {
                    Thread.sleep(NotificationPoster.DELAY_MILLIS);
                } catch (InterruptedException e) {
                    // An interrupt only logs the error; the cancel below then runs immediately.
                    Logger2.logError(NotificationPoster.TAG, e);
                }
                ((NotificationManager) provider.get()).cancel(ordinal);
                return;
            case 2:
                List list = (List) obj4;
                // Each scheduler cancels the generational id's work spec before schedule()
                // receives the same scheduler list along with the configuration and the database.
                for (androidx.work.impl.Scheduler scheduler : (List<androidx.work.impl.Scheduler>) list) {
                    scheduler.cancel(((WorkGenerationalId) obj3).getWorkSpecId());
                }
                androidx.work.impl.Schedulers.schedule((androidx.work.Configuration) obj2, (WorkDatabase) obj, list);
                return;
            default:
                EventSchedulerTask eventSchedulerTask = (EventSchedulerTask) obj4;
                EventRequest eventRequest = (EventRequest) obj3;
                TransportScheduleCallback transportCallback = (TransportScheduleCallback) obj2;
                EventBatch eventBatch = (EventBatch) obj;
                eventSchedulerTask.getClass();
                Logger logger = EventSchedulerTask.LOGGER;
                try {
                    TransportBackend transportBackend = eventSchedulerTask.backendRegistry.get(eventRequest.backendName);
                    // A backend name with no registered backend is reported to the callback as an
                    // IllegalArgumentException instead of being thrown.
                    if (transportBackend == null) {
                        String m = "Transport backend '" + eventRequest.backendName + "' is not registered";
                        logger.warning(m);
                        transportCallback.onSchedule(new IllegalArgumentException(m));
                        return;
                    }
                    // The backend decorates the batch before it is handed, together with the
                    // request, to a TaskRunner that runs under the store's guard.
                    EventBatch decorated = ((TransportFactory) transportBackend).decorate(eventBatch);
                    ((EventStore) eventSchedulerTask.guard).runGuarded(new TaskRunner(eventSchedulerTask, 5, eventRequest, decorated));
                    // Success is reported with a null error after the guarded run returns.
                    transportCallback.onSchedule(null);
                    return;
                } catch (Exception e2) {
                    logger.warning("Error scheduling event " + e2.getMessage());
                    transportCallback.onSchedule(e2);
                    return;
                }
        }
    }
}
