/*
 * Runs the anti-theft alarm: execute hands an AlarmTask to the secondary executor of taskRunner,
 * and that task uses the helpers here to push the ring stream to full volume, loop a raw sound
 * resource through a MediaPlayer, and then undo those changes. The static playing flag is the
 * command's running flag. signalStop works with the static LOCK and stopRequested to end the
 * task's timed wait early. The receivers added by registerReceivers call forceAudible again when
 * the ringer mode, call state or headset state changes. unregisterReceivers, releasePlayer and
 * restoreVolumes must run after playback so nothing stays registered or forced.
 */
package app.alarm;

import app.antitheft.AntiTheftCommand;
import app.concurrency.ExecutorPair;
import app.core3.AppModule;
import app.core3.ApplicationComponent;
import app.logging.Logger2;

import android.app.NotificationManager;
import android.content.Context;
import android.content.IntentFilter;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;

import app.battery.BatteryInfoProvider;

import com.dorrarex.kts.antitheft.CommandDependencies;
import com.dorrarex.kts.antitheft.alarm.AlarmCommand$DoNotDisturbModeChangedReceiver;
import com.dorrarex.kts.antitheft.remoting.AntiThiefCommandType;
import com.evvania.KisMainIntents;
import com.evvania.kmsshared.ThreadFactories;
import com.evvania.kmsshared.Tracker;
import com.evvania.kmsshared.settings.Settings;
import com.evvania.kmsshared.settings.SettingsProvider;

import compat.ReceiverCompat;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.atomic.AtomicBoolean;

import dagger.Lazy;
import app.dependency.LazyDependencyFactory;
import com.google.common.base.Preconditions;

public final class AlarmCommand extends AntiTheftCommand {
    /**
     * Monitor that the alarm task waits on and signalStop notifies. It is static so signalStop can
     * reach it without an instance.
     */
    public static final Object LOCK = new Object();
    public final Context appContext;
    public final AudioManager audioManager;
    public final NotificationManager notificationManager;
    public final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor(ThreadFactories.DEFAULT);
    public final Settings settings;
    public final ExecutorPair taskRunner;
    /**
     * Resolved only when the task calls get. It yields the controller whose volume restriction is
     * paused while the alarm plays.
     */
    public final Lazy restrictions;
    public final BatteryInfoProvider featureProvider;
    public AlarmCommand$DoNotDisturbModeChangedReceiver doNotDisturbReceiver;
    public UserPresentReceiver userPresentReceiver;
    public AlarmEventReceiver ringerModeReceiver;
    public AlarmEventReceiver headsetReceiver;
    public AlarmEventReceiver screenOnReceiver;
    public AlarmEventReceiver phoneStateReceiver;
    public MediaPlayer player = null;
    /**
     * cancelRestore cancels this only while it is still pending. Null means nothing is scheduled.
     */
    public ScheduledFuture scheduledRestore;
    public VolumeObserver volumeObserver;
    /**
     * -1 means no volume is saved. restoreVolumes writes back only values other than -1 and then
     * resets them to -1.
     */
    public int savedVolume = -1;
    public int savedAlarmVolume = -1;
    /**
     * Last call state seen, read by the task and updated by the phone-state receiver. forceAudible
     * moves sound to the speakerphone whenever it is nonzero.
     */
    public int callState;
    /**
     * Last headset plug state reported by the headset receiver, so that only real changes trigger
     * work.
     */
    public boolean speakersForced;
    /**
     * Set only when this class turns the speakerphone on, so restoreVolumes turns it off only in
     * that case.
     */
    public boolean speakerphoneForced;
    /**
     * Shared across instances. The task clears it in its finally block, and signalStop ignores
     * calls while it is false.
     */
    public static final AtomicBoolean playing = new AtomicBoolean();
    /**
     * Set before notifyAll and checked under LOCK by the task, so a stop that arrives before the
     * wait begins is still honoured.
     */
    public static final AtomicBoolean stopRequested = new AtomicBoolean(false);

    /**
     * Does nothing when no alarm is playing. Otherwise it sets the flag inside the lock and wakes
     * every waiter, so the task either sees the flag before waiting or is woken from the wait.
     */
    public static void signalStop() {
        if (playing.get()) {
            synchronized (LOCK) {
                stopRequested.set(true);
                LOCK.notifyAll();
            }
        }
    }

    /**
     * Takes its dependencies from the static application component rather than from deps. Both
     * context and appContext come from the module context, and checkNotNull throws
     * NullPointerException if that context is absent. needsReply is false, so the command sends no
     * reply.
     */
    public AlarmCommand(CommandDependencies deps) {
        super(AntiThiefCommandType.Alarm, deps);
        needsReply = false;
        ApplicationComponent component = KisMainIntents.appComponent;
        settingsProvider = (SettingsProvider) component.settingsProviderProvider.get();
        AppModule module = component.appModule;
        Context baseContext = module.context;
        Preconditions.checkNotNull(baseContext);
        context = baseContext;
        tracker = (Tracker) component.trackerProvider.get();
        settings = (Settings) component.settingsProvider.get();
        Context moduleContext = module.context;
        Preconditions.checkNotNull(moduleContext);
        appContext = moduleContext;
        audioManager = (AudioManager) component.audioManagerProvider.get();
        notificationManager = (NotificationManager) component.notificationManagerProvider.get();
        taskRunner = (ExecutorPair) component.taskRunnerProvider.get();
        featureProvider = component.batteryInfoProvider();
        restrictions = LazyDependencyFactory.create(component.restrictionControllerProvider);
    }

    @Override
    public final boolean isEnabled() {
        return this.settings.getAntiTheftSettings().isAlarmEnabled();
    }

    @Override
    public final AtomicBoolean getRunningFlag() {
        return playing;
    }

    /**
     * Returns at once; the whole alarm session, kind 0, runs on the secondary executor.
     */
    @Override
    public final void execute() {
        this.taskRunner.executeOnSecondary(new AlarmTask(this, 0));
    }

    @Override
    public final void onCancel() {
    }

    @Override
    public final String getResultText() {
        return null;
    }

    /**
     * The kind codes are 0 for headset, 1 for phone state, 2 for ringer mode and 3 for screen-on.
     * The Do Not Disturb and screen-on receivers are added only from API 23 (M). The volume
     * observer watches Settings.System together with its descendant URIs.
     */
    public final void registerReceivers() {
        headsetReceiver = new AlarmEventReceiver(this, 0);
        ReceiverCompat.registerReceiver(this.appContext, headsetReceiver, new IntentFilter("android.intent.action.HEADSET_PLUG"), null, 4);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            doNotDisturbReceiver = new AlarmCommand$DoNotDisturbModeChangedReceiver(this);
            ReceiverCompat.registerReceiver(this.appContext, doNotDisturbReceiver, new IntentFilter("android.app.action.INTERRUPTION_FILTER_CHANGED"), null, 4);
            screenOnReceiver = new AlarmEventReceiver(this, 3);
            ReceiverCompat.registerReceiver(this.appContext, this.screenOnReceiver, new IntentFilter("android.intent.action.SCREEN_ON"), null, 4);
        }

        ringerModeReceiver = new AlarmEventReceiver(this, 2);
        ReceiverCompat.registerReceiver(this.appContext, ringerModeReceiver, new IntentFilter("android.media.RINGER_MODE_CHANGED"), null, 4);
        phoneStateReceiver = new AlarmEventReceiver(this, 1);
        ReceiverCompat.registerReceiver(this.appContext, phoneStateReceiver, new IntentFilter("android.intent.action.PHONE_STATE"), null, 4);
        userPresentReceiver = new UserPresentReceiver();
        ReceiverCompat.registerReceiver(this.appContext, userPresentReceiver, new IntentFilter("android.intent.action.USER_PRESENT"), null, 4);
        volumeObserver = new VolumeObserver(this);
        this.appContext.getContentResolver().registerContentObserver(android.provider.Settings.System.CONTENT_URI, true, this.volumeObserver);
    }

    /**
     * A plugged-in wired headset would keep the alarm off the speaker, so the speakerphone takes
     * the sound over; restoreVolumes switches it off again.
     */
    public final void configureAudio() {
        if (audioManager.isWiredHeadsetOn() && !audioManager.isSpeakerphoneOn()) {
            audioManager.setSpeakerphoneOn(true);
            speakerphoneForced = true;
        }
    }

    /**
     * Before M this is always true. From M on, it is true when the interruption filter is ALL and
     * the ringer is not silent, or when notification policy access is granted. For example, DND on
     * plus policy access gives true, while DND on without access gives false.
     */
    public final boolean canPlayAudibly() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || (notificationManager.getCurrentInterruptionFilter() == NotificationManager.INTERRUPTION_FILTER_ALL && audioManager.getRingerMode() != AudioManager.RINGER_MODE_SILENT) || notificationManager.isNotificationPolicyAccessGranted();
    }

    /**
     * Each saved value goes back through setRingVolume, savedVolume first and then
     * savedAlarmVolume. A value stays saved when audible changes are not allowed at that moment.
     */
    public final void restoreVolumes() {
        if (savedVolume != -1 && canPlayAudibly()) {
            setRingVolume(savedVolume);
            savedVolume = -1;
        }

        if (savedAlarmVolume != -1 && canPlayAudibly()) {
            setRingVolume(savedAlarmVolume);
            savedAlarmVolume = -1;
        }

        if (speakerphoneForced) {
            audioManager.setSpeakerphoneOn(false);
            speakerphoneForced = false;
        }
    }

    /**
     * Flag 0 sets the volume without showing the volume UI or playing a sound. A SecurityException
     * is logged along with the current canPlayAudibly result and is not rethrown.
     */
    public final void setRingVolume(int volume) {
        try {
            audioManager.setStreamVolume(AudioManager.STREAM_RING, volume, 0);
        } catch (SecurityException e) {
            Logger2.logError("f", new RuntimeException("Error in setStreamVolume: " + canPlayAudibly(), e));
        }

    }

    /**
     * cancel(false) lets a restore that has already started run to completion.
     */
    public final void cancelRestore() {
        if (this.scheduledRestore != null && !this.scheduledRestore.isDone()) {
            this.scheduledRestore.cancel(false);
        }
    }

    /**
     * When changes are allowed, sets the ring stream to its maximum and the ringer to normal.
     * During a call (callState nonzero) it forces the speakerphone on. While the phone rings
     * (state 1) it drops the ring volume to 1: for example, a maximum of 7 ends up at 1.
     */
    public final void forceAudible() {
        int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_RING);
        if (canPlayAudibly()) {
            setRingVolume(maxVolume);

            try {
                audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
            } catch (SecurityException e) {
                Logger2.logError("f", new RuntimeException("Error in trySetRingerMode: " + canPlayAudibly(), e));
            }

        }

        if (!audioManager.isSpeakerphoneOn() && callState != 0) {
            audioManager.setSpeakerphoneOn(true);
            speakerphoneForced = true;
            if (callState == 1 && canPlayAudibly()) {
                setRingVolume(1);
            }

        }
    }

    /**
     * Stops the player before releasing it. Nulling the field makes repeated calls no-ops.
     */
    public final void releasePlayer() {
        if (player != null) {
            player.stop();
            player.release();
            player = null;
        }

    }

    /**
     * Each null check lets this run even when registration was partial; for example, below M there
     * are no Do Not Disturb or screen-on receivers. Each field is cleared after it is
     * unregistered.
     */
    public final void unregisterReceivers() {
        if (headsetReceiver != null) {
            appContext.unregisterReceiver(headsetReceiver);
            headsetReceiver = null;
        }

        if (doNotDisturbReceiver != null) {
            appContext.unregisterReceiver(doNotDisturbReceiver);
            doNotDisturbReceiver = null;
        }

        if (ringerModeReceiver != null) {
            appContext.unregisterReceiver(ringerModeReceiver);
            ringerModeReceiver = null;
        }

        if (phoneStateReceiver != null) {
            appContext.unregisterReceiver(phoneStateReceiver);
            phoneStateReceiver = null;
        }

        if (userPresentReceiver != null) {
            appContext.unregisterReceiver(userPresentReceiver);
            userPresentReceiver = null;
        }

        if (screenOnReceiver != null) {
            appContext.unregisterReceiver(screenOnReceiver);
            screenOnReceiver = null;
        }

        if (volumeObserver != null) {
            appContext.getContentResolver().unregisterContentObserver(volumeObserver);
        }

    }

    /**
     * Prepares synchronously on the ring stream and closes the descriptor when the try block ends.
     * On any exception it logs the error, releases the partly built player and returns null, so
     * callers must handle null.
     */
    public static MediaPlayer createAlarmPlayer(Context context) {
        MediaPlayer mediaplayer = null;
        try {
            try(AssetFileDescriptor afd = context.getResources().openRawResourceFd(com.evvania.StringIds.alarm_notification)) {
                mediaplayer = new MediaPlayer();
                mediaplayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                mediaplayer.setAudioStreamType(AudioManager.STREAM_RING);
                mediaplayer.prepare();
            }
        } catch (Exception exception) {
            Logger2.logError("f", exception);
            if (mediaplayer != null) {
                mediaplayer.release();
                mediaplayer = null;
            }
        }
        return mediaplayer;
    }
}
