package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;

import com.evvania.StringIds;
import com.evvania.kmsshared.KMSApplication;
import com.evvania.kmsshared.KMSLog;

/**
 * Plays the alarm of an {@link AlarmCommand} at full alarm volume until the device is unlocked, a
 * stop is signalled or the time runs out (one minute at 10% battery or less, else five), then
 * reports the result and frees the command for the next alarm.
 */
final class AlarmSoundRunnable implements Runnable {
    private static final long LOW_BATTERY_DURATION_MS = 60000L;
    private static final long DURATION_MS = 300000L;

    private final AlarmCommand command;

    AlarmSoundRunnable(final AlarmCommand command) {
        this.command = command;
    }

    @Override
    public final void run() {
        final Context context = KMSApplication.getInstance();
        AlarmStateReceiver receiver = null;
        final AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        int savedVolume = -1;
        boolean played = false;
        try {
            command.stopping = false;
            if (audioManager != null) {
                savedVolume = audioManager.getStreamVolume(AudioManager.STREAM_ALARM);
                audioManager.setStreamVolume(AudioManager.STREAM_ALARM,
                        audioManager.getStreamMaxVolume(AudioManager.STREAM_ALARM), 0);
            }
            final SoundPool soundPool = new SoundPool(1, AudioManager.STREAM_ALARM, 0);
            command.soundPool = soundPool;
            soundPool.setOnLoadCompleteListener((pool, sampleId, status) -> {
                if (status == 0 && command.active) {
                    command.playSound();
                }
            });
            command.active = true;
            command.soundId = soundPool.load(context, StringIds.alarm_notification, 1);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                receiver = new AlarmStateReceiver(command);
                context.registerReceiver(receiver, new IntentFilter(Intent.ACTION_USER_PRESENT));
            }
            final long duration = AlarmCommand.getBatteryLevel(context) <= 10 ? LOW_BATTERY_DURATION_MS : DURATION_MS;
            final long deadline = System.currentTimeMillis() + duration;
            played = true;
            synchronized (AlarmCommand.lock) {
                long remaining = duration;
                while (!command.stopping && remaining > 0) {
                    AlarmCommand.lock.wait(remaining);
                    remaining = deadline - System.currentTimeMillis();
                }
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            played = false;
            command.reportCancelled(0);
        } catch (RuntimeException e) {
            KMSLog.logException(e);
            played = false;
            command.reportFailure(0);
        } finally {
            command.active = false;
            command.unregisterStateReceiver(receiver);
            command.releaseSound();
            if (audioManager != null && savedVolume >= 0) {
                audioManager.setStreamVolume(AudioManager.STREAM_ALARM, savedVolume, 0);
            }
            if (played) {
                command.reportSuccess();
            }
            command.isRunning().set(false);
            command.notifyFinished();
        }
    }
}
