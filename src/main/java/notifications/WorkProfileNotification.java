/*
 * Supplies the direct path for work-profile setup: openScreen acts only when WorkProfileUtils
 * reports, from the settings, the license controller and the info provider, that profile setup is
 * needed. In that case it starts the service on the sync marker and launches the invisible
 * provisioning activity, guarded by a static flag on that activity. The notification path comes
 * from the base class, with the work-profile worker as its source.
 */
package notifications;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import app.license.LicenseController;
import app.notificationqueue.NotificationQueueHolder;
import app.silentmode.SilentModeInteractor;
import app.workprofile.WorkProfileWorker;

import com.evvania.endpoint.androidforwork.AndroidForWorkManager;
import com.evvania.endpoint.androidforwork.ProfileSyncMarker;
import com.evvania.endpoint.androidforwork.WorkProfileInfoProvider;
import com.evvania.endpoint.androidforwork.WorkProfileProvisionInvisibleActivity;
import com.evvania.endpoint.androidforwork.WorkProfileUtils;
import com.evvania.kmsshared.SharedState;
import com.evvania.kmsshared.settings.Settings;

public final class WorkProfileNotification extends NotificationStrategy {
    public final ProfileSyncMarker profileSyncMarker;
    public final Settings settings;
    public final LicenseController policy;
    public final WorkProfileInfoProvider workProfileInfoProvider;

    /**
     * A WorkProfileWorker is passed where the base expects a LicenseIntervalWorker, so it supplies
     * the notification, its id and the activity class that show uses.
     */
    public WorkProfileNotification(Context context, SharedState sharedState, WorkProfileWorker workProfileWorker, NotificationManager notificationManager, NotificationQueueHolder notificationQueueHolder, ProfileSyncMarker profileSyncMarker, Settings settings, LicenseController licenseController, SilentModeInteractor silentModeInteractor, WorkProfileInfoProvider workProfileInfoProvider) {
        super(context, sharedState, workProfileWorker, notificationManager, notificationQueueHolder, silentModeInteractor);
        this.profileSyncMarker = profileSyncMarker;
        this.settings = settings;
        this.policy = licenseController;
        this.workProfileInfoProvider = workProfileInfoProvider;
    }

    @Override
    public final void openScreen() {
        LicenseController policy = this.policy;
        WorkProfileInfoProvider workProfileInfoProvider = this.workProfileInfoProvider;
        // When setup is not needed nothing happens, not even the service start. When it is needed,
        // the marker is cast to AndroidForWorkManager, which throws ClassCastException for any
        // other implementation.
        if (WorkProfileUtils.isProfileSetupNeeded(this.settings, policy, workProfileInfoProvider)) {
            ((AndroidForWorkManager) this.profileSyncMarker).startService();
            // The provisioning activity is started only once per process.
            if (!WorkProfileProvisionInvisibleActivity.provisioningInProgress) {
                // The flag is set before the start, so a start that throws is not retried in this
                // process. startService still runs on every allowed call.
                WorkProfileProvisionInvisibleActivity.provisioningInProgress = true;
                Context context = this.context;
                // NEW_TASK lets the start succeed from a non-activity context, and
                // EXCLUDE_FROM_RECENTS keeps the invisible activity out of the recent-apps list.
                context.startActivity(new Intent(context, WorkProfileProvisionInvisibleActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        .addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS));
            }
        }
    }
}
