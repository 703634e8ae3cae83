/*
 * Runs an anti-theft alarm command that loops a sound through a SoundPool on a separate thread and
 * reports results through the inherited sender and resultFactory. onStart only starts an
 * AlarmSoundRunnable, which receives this instance and can use the package-visible helpers for
 * playing, releasing, reporting and finishing. All instances share the static running flag and
 * lock, so signal() can wake a thread waiting on lock, but only while a run is in progress.
 */
package unnamed;

import app.command.CommandContext;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.SoundPool;
import android.os.Build;

import com.dorrarex.kts.antitheft.remoting.AntiThiefCommandType;
import com.evvania.kmsshared.KMSApplication;
import com.evvania.kmsshared.KMSLog;

import java.util.concurrent.atomic.AtomicBoolean;

public final class AlarmCommand extends PhotoCommandBase {
    /**
     * Static, so it is shared by every alarm instance; isRunning hands it to the base class, and
     * signal checks it.
     */
    private static AtomicBoolean running = new AtomicBoolean();
    static final Object lock = new Object();
    SoundPool soundPool;
    /**
     * Zero means no stream or sound, which is why releaseSound skips zero ids.
     */
    int streamId;
    int soundId;
    volatile boolean active;
    volatile boolean stopping;

    public AlarmCommand(CommandContext context) {
        super(AntiThiefCommandType.Alarm, context);
    }

    // the receiver is registered only on API 21 and above
    void unregisterStateReceiver(AlarmStateReceiver receiver) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && receiver != null) {
            KMSApplication.getInstance().unregisterReceiver(receiver);
        }
    }

    /**
     * The reason is ignored, and the result is always built with code 3; a send failure is logged
     * rather than thrown.
     */
    void reportFailure(int reason) {
        try {
            sender.send(resultFactory.create(3));
        } catch (Exception e) {
            KMSLog.logException(e);
        }
    }

    /**
     * Sends the same code-3 result as reportFailure.
     */
    void reportCancelled(int reason) {
        try {
            sender.send(resultFactory.create(3));
        } catch (Exception e) {
            KMSLog.logException(e);
        }
    }

    void playSound() {
        if (soundPool != null) {
            // loop endlessly until the stream is stopped
            streamId = soundPool.play(soundId, 1.0F, 1.0F, 1, -1, 0.6F);
        }
    }

    void reportSuccess() {
        try {
            sender.send(resultFactory.create());
        } catch (Exception e) {
            KMSLog.logException(e);
        }
    }

    /**
     * Stops before unloading, then drops the pool reference, so later playSound or releaseSound
     * calls do nothing.
     */
    void releaseSound() {
        if (soundPool != null) {
            if (streamId != 0) {
                soundPool.stop(streamId);
            }
            if (soundId != 0) {
                soundPool.unload(soundId);
            }
            soundPool = null;
        }
    }

    void notifyFinished() {
        listener.onFinished();
    }

    public static void signal() {
        // When no alarm is running, the lock is never touched; notify wakes only one waiting
        // thread.
        if (running.get()) {
            synchronized (lock) {
                lock.notify();
            }
        }
    }

    @Override
    protected final void onStart() {
        // onStart returns at once, and the alarm runs on this new thread.
        Thread alarmThread = new Thread(new AlarmSoundRunnable(this));
        alarmThread.start();
    }

    @Override
    protected final boolean isSerialized() {
        return false;
    }

    @Override
    public final boolean canRun() {
        // Reads setting 28 of settings section 2 and unboxes it, so a null value would throw.
        return (Boolean) ((AntiTheftSettings) Settings2.instance.getSection(2)).getValue(28);
    }

    @Override
    protected final AtomicBoolean isRunning() {
        return running;
    }

    @Override
    protected final void onFailure() {
    }

    protected static int getBatteryLevel(Context context) {
        // With a null receiver, registerReceiver only returns the current sticky battery intent.
        Intent intent = context.registerReceiver(null, new IntentFilter("android.intent.action.BATTERY_CHANGED"));
        int level = intent.getIntExtra("level", -1);
        // Scale is a float so the division is not integer division: a level of 45 with a scale of
        // 100 gives 0.45 * 100 = 45.
        float scale = intent.getIntExtra("scale", -1);
        return (int) (level / scale * 100);
    }
}
