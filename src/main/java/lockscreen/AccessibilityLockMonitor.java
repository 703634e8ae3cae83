/*
 * Decides, on each window change, whether to bring the lock screen forward or hide it while the
 * phone or in-call screen is in front. Phone events start a one-second interval timer and stamp
 * lastBlockTime. Other events wait one second after that stamp, then show the lock screen when
 * settings say the device is blocked, or hide both lock screens otherwise. Each show or hide is
 * posted as a LockScreenTask to the UI executor. The timer, lastPackageName and inCall are shared
 * with LockTimerConsumer and GoHomeAction, which read and dispose them.
 */
package lockscreen;

import android.accessibilityservice.AccessibilityService;
import android.content.Context;
import android.os.SystemClock;
import android.view.accessibility.AccessibilityEvent;

import com.evvania.kmsshared.LockScreenInfo;
import com.evvania.kmsshared.ProfileSession;
import com.evvania.kmsshared.settings.Settings;

import accessibility2.AccessibilityUtils;
import accessibility2.EventListener;
import app.actions.MultiActionHandler;
import app.concurrency.ExecutorPair;

import io.reactivex.internal.observers.LambdaObserver;
import io.reactivex.internal.operators.observable.ObservableInterval;

import java.util.concurrent.TimeUnit;

/**
 * Keeps the lock screen in front on window changes while the device is blocked; the phone
 * and in-call screens are let through.
 */
public final class AccessibilityLockMonitor implements EventListener {

    /**
     * Minimum gap in wall-clock time between the last phone event and a lock decision.
     */
    public static final long LOCK_DELAY_MILLIS = TimeUnit.SECONDS.toMillis(1);
    /**
     * Compared against elapsedRealtime minus lastResetTime; since lastResetTime is only ever
     * zeroed here, the check passes once the device has been up more than 300 ms.
     */
    public static final long EVENT_INTERVAL_MILLIS = TimeUnit.MILLISECONDS.toMillis(300);
    public static final long TIMER_PERIOD_MILLIS = TimeUnit.SECONDS.toMillis(1);


    public final Context context;
    public final Settings settings;
    public final PinLockScreen lockController;
    public final InfoLockScreen lockWindow;
    public final LockScreenInfo lockScreenInfo;
    public final ProfileSession deviceState;
    public final ExecutorPair uiExecutor;

    /**
     * Set to zero when a call timer starts.
     */
    public long lastResetTime;
    /**
     * Wall-clock time of the most recent phone event, or zero before any.
     */
    public long lastBlockTime;
    public String lastPackageName;
    public boolean inCall;
    /**
     * The running one-second interval while a call screen is tracked, or null when none runs.
     */
    public LambdaObserver timerSubscription;

    public AccessibilityLockMonitor(Context context, Settings settings, PinLockScreen lockController,
                                    InfoLockScreen lockWindow, LockScreenInfo lockScreenInfo,
                                    ProfileSession deviceState, ExecutorPair uiExecutor) {
        this.context = context;
        this.settings = settings;
        this.lockController = lockController;
        this.lockWindow = lockWindow;
        this.lockScreenInfo = lockScreenInfo;
        this.deviceState = deviceState;
        this.uiExecutor = uiExecutor;
        // Hands the lock controller its own tick consumer bound to this monitor.
        lockController.lockTimerConsumer = new LockTimerConsumer(this);
    }

    @Override
    public final void onAccessibilityEvent(AccessibilityService service, AccessibilityEvent event) {
        // Refreshed on every event, before event types are filtered.
        deviceState.update();
        if (event.getEventType() != AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED) return;

        // The phone app or the in-call screen is in front
        boolean isPhoneCall = AccessibilityUtils.matches(event.getPackageName(), "com.android.phone")
                || AccessibilityUtils.matches(event.getClassName(), "com.android.incallui");

        // Only one timer runs at a time; later phone events keep the existing one.
        if (isPhoneCall && timerSubscription == null) {
            if (timerSubscription == null) {
                TimeUnit unit = TimeUnit.MILLISECONDS;
                io.reactivex.Scheduler scheduler = io.reactivex.schedulers.Schedulers.computation();
                io.reactivex.internal.functions.ObjectHelper.requireNonNull(unit, "unit is null");
                io.reactivex.internal.functions.ObjectHelper.requireNonNull(scheduler, "scheduler is null");
                timerSubscription
                        = (LambdaObserver) new ObservableInterval(Math.max(0L, TIMER_PERIOD_MILLIS), Math.max(0L, TIMER_PERIOD_MILLIS), unit, scheduler)
                        .subscribe(new LockTimerConsumer(this), new MultiActionHandler(1));
            }
            // The package whose presence each tick checks; zeroing lastResetTime keeps the
            // interval check below open.
            lastPackageName = event.getPackageName().toString();
            lastResetTime = 0;
        }
        if (SystemClock.elapsedRealtime() - lastResetTime > EVENT_INTERVAL_MILLIS) {
            long currentTimeMillis = System.currentTimeMillis();
            // Example: a phone event at 10000 ms sets this stamp; a non-phone event at 10500 is
            // under the 1000 ms delay and falls through, while one at 11200 reaches the lock
            // decision.
            if (isPhoneCall) lastBlockTime = currentTimeMillis;
            else if (currentTimeMillis - lastBlockTime >= LOCK_DELAY_MILLIS) {
                // The global actions dialog and the always-on display service are let through so
                // they are not covered.
                if (settings.getGeneralSettings().isBlocked()
                        && !AccessibilityUtils.matches(
                        event.getClassName(), "com.android.server.policy.GlobalActions$GlobalActionsDialog")
                        && !AccessibilityUtils.matches(event.getPackageName(), "com.samsung.android.app.aodservice")
                        && !isPhoneCall) {
                    uiExecutor.executeOnPrimary(new LockScreenTask(this, 0));
                    // The lock screen takes over, so the call timer is no longer needed.
                    if (timerSubscription != null) {
                        timerSubscription.dispose();
                        timerSubscription = null;
                    }
                    return;
                } else {
                    // Reached only for non-phone events, so inCall is cleared before both lock
                    // screens are hidden.
                    inCall = isPhoneCall;
                    uiExecutor.primaryExecutor.execute(new LockScreenTask(this, 1));
                    return;
                }
            }
        }
        // Phone events and events inside the delay window mark the device as in a call.
        inCall = true;
        return;
    }

}
