package com.evvania.antivirus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.job.JobInfo;
import android.app.job.JobWorkItem;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.dorrarex.dialogs.AvUserActionDialogActivity;
import com.evvania.KisMainIntents;
import com.evvania.gui.notifications.NotificationId;
import com.evvania.kmsshared.settings.DetailedThreatInfo;
import com.norsavia.antivirus.SeverityLevel;
import com.norsavia.antivirus.ThreatType;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowJobScheduler;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = FileThreatUserActionTest.RecordingJobScheduler.class)
public class FileThreatUserActionTest {

    /** Keeps the work items that Robolectric's job scheduler drops. */
    @Implements(className = "android.app.JobSchedulerImpl", isInAndroidSdk = false)
    public static class RecordingJobScheduler extends ShadowJobScheduler.ShadowJobSchedulerImpl {
        static final List<JobWorkItem> work = new ArrayList<>();

        @Implementation
        @Override
        public int enqueue(JobInfo job, JobWorkItem item) {
            work.add(item);
            return super.enqueue(job, item);
        }
    }

    /**
     * A file threat found by a scan is offered to the user (a full-screen notification that opens
     * the threat dialog); Delete hands the file to the removal service as a delete (the deletion
     * itself is the anti-virus SDK's, which is not initialised here).
     */
    @Test
    public void deleteChosenInTheThreatDialogQueuesTheFileForRemoval() throws Exception {
        Application context = RuntimeEnvironment.getApplication();
        File file = new File(context.getFilesDir(), "eicar.com");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write("X5O!P%@AP[4\\PZX54(P^)7CC)7}$EICAR".getBytes("US-ASCII"));
        }
        DetailedThreatInfo threat = new DetailedThreatInfo(ThreatType.Malware, "EICAR-Test-File", file.getName(),
                file.getPath(), null, SeverityLevel.High, null, false, false, System.currentTimeMillis());

        KisMainIntents.appComponent.scanThreatHandlerProvider.get().removeThreat(threat);

        NotificationManager notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification offer = shadowOf(notifications).getNotification(NotificationId.RemoveThreatDialogue.ordinal());
        Intent dialogIntent = shadowOf(offer.fullScreenIntent).getSavedIntent();
        AvUserActionDialogActivity activity = Robolectric.buildActivity(AvUserActionDialogActivity.class, dialogIntent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("AV_USER_ACTION_DIALOG");
        ((AlertDialog) dialog.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(AvUserActionDialogActivity.pendingDialogs.isEmpty());
        assertEquals(1, RecordingJobScheduler.work.size());
        Intent removal = RecordingJobScheduler.work.get(0).getIntent();
        assertEquals(RemoveFileThreatJobService.class.getName(), removal.getComponent().getClassName());
        assertEquals(threat, removal.getSerializableExtra("threatInfo"));
        assertFalse(removal.getBooleanExtra("moveToQuarantine", true));
    }
}
