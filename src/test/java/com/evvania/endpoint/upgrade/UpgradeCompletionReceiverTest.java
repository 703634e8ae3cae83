package com.evvania.endpoint.upgrade;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UpgradeCompletionReceiverTest {

    @Test
    public void packageReplacedDropsTheJobsOfTheOldVersion() {
        Application app = RuntimeEnvironment.getApplication();
        JobScheduler jobs = app.getSystemService(JobScheduler.class);
        jobs.schedule(new JobInfo.Builder(7, new ComponentName(app, "com.evvania.OldJob"))
                .setMinimumLatency(60_000L).build());
        assertNotNull(jobs.getPendingJob(7));

        new UpgradeCompletionReceiver().onReceive(app, new Intent(Intent.ACTION_MY_PACKAGE_REPLACED));

        assertNull(jobs.getPendingJob(7));
    }
}
