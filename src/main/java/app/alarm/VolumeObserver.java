/*
 * Watches system settings during an alarm run and raises the ring volume again whenever it falls
 * below its maximum.
 */
package app.alarm;

import android.database.ContentObserver;
import android.media.AudioManager;

import java.util.concurrent.TimeUnit;

public final class VolumeObserver
        extends ContentObserver {

    public final AlarmCommand owner;

    public final int maxVolume;

    public VolumeObserver(AlarmCommand alarmcommand) {
        super(null);
        owner = alarmcommand;
        maxVolume = alarmcommand.audioManager.getStreamMaxVolume(AudioManager.STREAM_RING);
    }

    public final void onChange(boolean flag) {
        super.onChange(flag);
        AlarmCommand alarmcommand = owner;
        if (alarmcommand.audioManager.getStreamVolume(AudioManager.STREAM_RING) < maxVolume) {
                alarmcommand.forceAudible();
        }
        alarmcommand.cancelRestore();
        // Each change cancels the pending task and schedules a new one, so a burst of changes ends
        // in one forceAudible 500 ms after the last.
        alarmcommand.scheduledRestore = alarmcommand.executor.schedule(new AlarmTask(alarmcommand, 1), 500L, TimeUnit.MILLISECONDS);
    }
}
