/*
 * Static one-line wrappers around the JobInfo content-trigger calls and
 * StorageVolume.createAccessIntent. Callers build a TriggerContentUri, attach it to a builder,
 * then set the two delays before building the job.
 */
package app.storage.observer;

import android.app.job.JobInfo;
import android.content.Intent;
import android.net.Uri;
import android.os.storage.StorageVolume;

public abstract class JobTriggers {
    public static void doNothing() {}

    public static JobInfo.TriggerContentUri createTriggerContentUri(Uri uri, int flags) {
        return new JobInfo.TriggerContentUri(uri, flags);
    }

    public static void addContentUri(JobInfo.Builder builder, JobInfo.TriggerContentUri uri) {
        builder.addTriggerContentUri(uri);
    }

    /**
     * Sets the delay in milliseconds between a content change and the job becoming runnable.
     */
    public static void setContentUpdateDelay(JobInfo.Builder builder, long delay) {
        builder.setTriggerContentUpdateDelay(delay);
    }

    /**
     * Caps the total delay in milliseconds once content changes start arriving.
     */
    public static void setContentMaxDelay(JobInfo.Builder builder, long delay) {
        builder.setTriggerContentMaxDelay(delay);
    }

    public static Intent createAccessIntent(StorageVolume volume) {
        // A null directory name asks for access to the whole volume rather than one standard
        // directory.
        return volume.createAccessIntent(null);
    }
}
