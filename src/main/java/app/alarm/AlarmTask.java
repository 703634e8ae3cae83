/*
 * Runnable that either re-applies forceAudible, for any nonzero kind, or, for kind 0, runs a whole
 * alarm session on the calling thread. The session takes a wake lock, prepares the looping player,
 * saves the ring volume and call state, pauses the volume restriction controller, forces the sound
 * audible, starts playback and registers receivers. It then blocks on LOCK until signalStop or the
 * timeout. The finally block undoes these steps, clears playing and finishes the command on every
 * exit path, including the early returns.
 */
package app.alarm;

import android.app.NotificationManager;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.PowerManager;
import android.telephony.TelephonyManager;

import com.evvania.device.DeviceRestrictionController;
import com.evvania.device.RestrictionController;
import com.evvania.device.RestrictionFeature;

import device.id.HardwareIds;

public final class AlarmTask
        implements Runnable {

    public final int kind;

    public final AlarmCommand owner;

    public AlarmTask(AlarmCommand alarmcommand, int i) {
        super();
        kind = i;
        owner = alarmcommand;
    }

    public final void run() {
        if (kind != 0) {
            owner.forceAudible();
            return;
        }

        final AlarmCommand alarmCmd = owner;
        // From M on, when Do Not Disturb or silent mode would mute the alarm and policy access is
        // granted, the notification manager is handed to setPriorityInterruptions before playback.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                (alarmCmd.notificationManager.getCurrentInterruptionFilter() != NotificationManager.INTERRUPTION_FILTER_ALL ||
                        alarmCmd.audioManager.getRingerMode() == AudioManager.RINGER_MODE_SILENT) &&
                alarmCmd.notificationManager.isNotificationPolicyAccessGranted())
            SystemServiceHelper.setPriorityInterruptions(alarmCmd.notificationManager);

        final PowerManager.WakeLock wl = HardwareIds.acquireWakeLock(alarmCmd.appContext, "AlarmCommandLock");
        // Reset before playback so that a stop left over from an earlier session does not end this
        // one at once.
        AlarmCommand.stopRequested.set(false);

        try {
            MediaPlayer alarmPlayer = AlarmCommand.createAlarmPlayer(alarmCmd.appContext);
            alarmCmd.player = alarmPlayer;
            // An early return still passes through finally, so cleanup and finish run after
            // finishWithStatus.
            if (alarmPlayer == null) {
                alarmCmd.finishWithStatus(3);
                return;
            }

            alarmCmd.player.setLooping(true);
            alarmCmd.player.setVolume(1.0F, 1.0F);
            if (!alarmCmd.canPlayAudibly()) {
                alarmCmd.finishWithStatus(12);
                return;
            }

            // A battery level of 10 or less gives a 60000 ms (one minute) limit; 11 or more gives
            // 300000 ms (five minutes).
            final long timeout = alarmCmd.featureProvider.getBatteryLevel() <= 10 ? 60000 : 300000;
            // Read before forceAudible raises the volume, so restoreVolumes can put back the
            // user's level.
            alarmCmd.savedVolume = alarmCmd.audioManager.getStreamVolume(AudioManager.STREAM_RING);
            alarmCmd.savedAlarmVolume = alarmCmd.audioManager.getStreamVolume(AudioManager.STREAM_RING);
            int callState;
            Object telephonyService;
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S && (telephonyService = alarmCmd.appContext.getSystemService(Context.TELEPHONY_SERVICE)) != null) {
                callState = ((TelephonyManager) telephonyService).getCallState();
            } else {
                callState = TelephonyManager.CALL_STATE_IDLE;
            }
            alarmCmd.callState = callState;

            // Stopped for the session so it does not interfere with the forced volume. finally
            // starts and refreshes it again.
            RestrictionController volumeController = ((DeviceRestrictionController) alarmCmd.restrictions.get()).getController(RestrictionFeature.AdjustVolume);
            if (volumeController != null) {
                volumeController.stop();
            }
            // Volume is forced before start so the first sound is already loud. The receivers come
            // after start so they react only while audio plays.
            alarmCmd.forceAudible();
            alarmCmd.player.start();
            alarmCmd.registerReceivers();
            alarmCmd.configureAudio();

            // Keeps playing until a stop is signalled or the timeout elapses
            try {
                // stopRequested is checked under LOCK so a stop signalled after the reset but
                // before the wait is not missed. A timeout, wake-up or interrupt all lead to
                // cleanup.
                synchronized(AlarmCommand.LOCK) {
                    if(!AlarmCommand.stopRequested.get()) AlarmCommand.LOCK.wait(timeout);
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Receivers go first so their callbacks cannot raise the volume while it is being
            // restored.
            alarmCmd.unregisterReceivers();
            alarmCmd.releasePlayer();
            alarmCmd.cancelRestore();
            alarmCmd.restoreVolumes();
            RestrictionController restrictionController = ((DeviceRestrictionController) alarmCmd.restrictions.get()).getController(RestrictionFeature.AdjustVolume);
            if (restrictionController != null) {
                restrictionController.start();
                restrictionController.refresh();
            }
            // playing is cleared before finish, and the wake lock is released last, once all audio
            // work is done.
            AlarmCommand.playing.set(false);
            alarmCmd.finish();
            if (wl != null) {
                HardwareIds.releaseWakeLock(wl);
            }
        }
    }
}
