/*
 * Drives the PIN keypad lock screen. configureView looks up the views, wires the digit and clear
 * keys to a buffer that reports each change back through onPinChanged, and attaches
 * PinKeypadClickListener to the unlock and back buttons. The locked flag is shared by these paths:
 * while it is set, onPinChanged only echoes the PIN and leaves the error state and the disabled
 * unlock button alone. Lockout timing lives on the shared UnlockWarningTracker, whose persisted
 * failed-unlock count and last-failure realtime decide whether the countdown runs and for how
 * long. configureView must run first, because the other methods touch views it assigns.
 */
package lockscreen;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import app.bridge.RetryClickListener;
import app.core3.ApplicationComponent;
import app.logging.Logger2;
import common.Logger;

import com.dorrarex.view.BoldTagFormatter;
import com.dorrarex.view.ColorResources;
import com.dorrarex.view.DimenResources;
import com.dorrarex.view.StringResourceIds;
import com.evvania.KisMainIntents;
import com.evvania.LayoutIds;
import com.evvania.ViewIds;
import com.evvania.kmsshared.LockScreenType;
import com.evvania.kmsshared.Tracker;
import com.evvania.kmsshared.settings.Settings;

import java.util.ArrayList;
import java.util.regex.Pattern;

public final class PinLockScreen extends LockScreenOverlay implements PinKeyListener {
    /**
     * matches() needs the whole input to fit, so only exactly four digits pass: "1234" does, while
     * "123" and "12345" do not.
     */
    public static final Pattern PIN_PATTERN = Pattern.compile("\\d{4}");
    public Button backButton;
    public final Context context;
    public TextView errorTextView;
    public final BoldTagFormatter fontApplier;
    public LockTimerConsumer lockTimerConsumer;
    public boolean locked;
    public final UnlockWarningTracker lockoutTracker;
    public Logger pinBuffer;
    public TextView pinTextView;
    public final Tracker screenController;
    public final Settings settings;
    public Button unlockButton;

    public PinLockScreen(Context context) {
        super(LayoutIds.lock_screen_keyguard, context);
        ApplicationComponent applicationComponent = KisMainIntents.appComponent;
        this.fontApplier = applicationComponent.getViewProvider();
        this.settings = (Settings) applicationComponent.settingsProvider.get();
        this.screenController = (Tracker) applicationComponent.trackerProvider.get();
        this.lockoutTracker = (UnlockWarningTracker) applicationComponent.lockoutTrackerProvider.get();
        this.context = context;
    }

    /**
     * Steps aside for the emergency dialer. The lock monitor puts the lock back in front as soon
     * as a window other than the phone's comes up while the device is blocked.
     */
    public final void onEmergencyDialerStarted() {
        hide();
    }

    @Override // lockscreen.LockScreenOverlay
    public final void configureView(View view) {
        this.backButton = (Button) view.findViewById(ViewIds.lock_screen_back_button);
        this.unlockButton = (Button) view.findViewById(ViewIds.lock_screen_unlock_button);
        this.pinTextView = (TextView) view.findViewById(ViewIds.pinTextView);
        this.errorTextView = (TextView) view.findViewById(ViewIds.lock_keyguard_error_text);
        // Unlock stays off until the buffer reports a whole PIN through onPinChanged.
        this.unlockButton.setEnabled(false);
        this.fontApplier.applyFont(view, "RobotoCondensed-Regular");
        this.fontApplier.applyFont(view.findViewById(ViewIds.lock_keyguard_keypad_layout), "Roboto-Medium");
        TextView textView = (TextView) view.findViewById(ViewIds.lock_keyguard_info_text);
        if (this.lockScreenInfo.getType() == LockScreenType.Warning) {
            textView.setText(StringResourceIds.keyguard_info_for_protected_settings);
        } else {
            textView.setText(StringResourceIds.keyguard_info);
        }
        Button button = (Button) view.findViewById(ViewIds.button_emergency_call);
        boolean emergencyDialerFound = false;
        // The emergency call button is offered only if an emergency dialer can be resolved
        if (this.lockScreenInfo.getType() == LockScreenType.Block && this.context.getPackageManager().hasSystemFeature("android.hardware.telephony")) {
            // Only Block screens on devices with telephony look for a dialer. The action intent is
            // tried first and, if nothing resolves it, the explicit com.android.phone
            // EmergencyDialer component is tried.
            Intent intent = new Intent("com.android.phone.EmergencyDialer.DIAL");
            boolean empty = this.context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_ALL).isEmpty();
            emergencyDialerFound = true;
            if (empty) {
                Intent intent2 = new Intent();
                intent2.setComponent(new ComponentName("com.android.phone", "com.android.phone.EmergencyDialer"));
                if (this.context.getPackageManager().queryIntentActivities(intent2, PackageManager.MATCH_ALL).isEmpty()) {
                    emergencyDialerFound = false;
                }
            }
        }
        if (emergencyDialerFound) {
            button.setOnClickListener(new ActionClickListener(0, this, button));
        }
        // INVISIBLE rather than GONE keeps the button's slot in the layout when no dialer is
        // found.
        button.setVisibility(emergencyDialerFound ? View.VISIBLE : View.INVISIBLE);
        // A fresh buffer is made on each configureView and this screen registers as its listener,
        // so key presses reach onPinChanged and the unlock handler reads the same buffer.
        this.pinBuffer = new Logger(2);
        ((ArrayList) this.pinBuffer.listeners).add(this);
        Logger logger2 = this.pinBuffer;
        logger2.getClass();
        int[] iArr = {ViewIds.button_0, ViewIds.button_1, ViewIds.button_2, ViewIds.button_3, ViewIds.button_4, ViewIds.button_5, ViewIds.button_6, ViewIds.button_7, ViewIds.button_8, ViewIds.button_9};
        // One handler, given the same id array, serves all ten digit keys, listed in order from
        // button_0 to button_9.
        ViewClickHandler viewClickHandler = new ViewClickHandler(logger2, iArr, 0);
        for (int i = 0; i < 10; i++) {
            view.findViewById(iArr[i]).setOnClickListener(viewClickHandler);
        }
        view.findViewById(ViewIds.button_clear).setOnClickListener(new RetryClickListener(logger2, 1));
        this.fontApplier.applyFont(this.backButton, "Roboto-Medium");
        this.fontApplier.applyFont(this.unlockButton, "Roboto-Medium");
        // Warning screens show the back button and use body4 text size on both buttons; other
        // types hide the back button and size only the unlock button, with body2.
        if (this.lockScreenInfo.getType() == LockScreenType.Warning) {
            int dimensionPixelSize = this.context.getResources().getDimensionPixelSize(DimenResources.body4_text_size);
            this.backButton.setVisibility(View.VISIBLE);
            this.backButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, dimensionPixelSize);
            this.unlockButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, dimensionPixelSize);
        } else {
            this.backButton.setVisibility(View.GONE);
            this.unlockButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.context.getResources().getDimensionPixelSize(DimenResources.body2_text_size));
        }
        this.unlockButton.setOnClickListener(new PinKeypadClickListener(this, 0));
        this.backButton.setOnClickListener(new PinKeypadClickListener(this, 1));
        // A persisted count of five or more restarts the lockout whenever the view is rebuilt, so
        // recreating the screen does not lift it.
        if (this.lockoutTracker.settings.getDeviceLockStateSettings().getFailedUnlockCount() >= 5) {
            startLockoutTimer();
        }
    }

    /**
     * Puts the screen into lockout and counts down whatever is left of the current delay; it is
     * called from configureView and after a failed unlock that reaches five failures.
     */
    public final void startLockoutTimer() {
        setErrorColor(true);
        this.errorTextView.setVisibility(View.VISIBLE);
        this.locked = true;
        this.unlockButton.setEnabled(false);
        UnlockWarningTracker unlockWarningTracker = this.lockoutTracker;
        CountDownTimer countDownTimer = unlockWarningTracker.scheduler;
        // The tracker holds a single countdown, so an earlier one is cancelled before a new one
        // replaces it.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        unlockWarningTracker.lockStateSource.getClass();
        long elapsedRealtime = SystemClock.elapsedRealtime();
        Settings settings = unlockWarningTracker.settings;
        long lastFailedUnlockRealtime = settings.getDeviceLockStateSettings().getLastFailedUnlockRealtime();
        // Each failure past the fifth moves one entry further through retryDelaysMillis, and the
        // last entry repeats once the count runs past the table; five failures use entry 0, and
        // seven use entry 2 when the table is that long.
        int step = Math.max(0, settings.getDeviceLockStateSettings().getFailedUnlockCount() - 5);
        long[] jArr = UnlockWarningTracker.retryDelaysMillis;
        int index = Math.min(step, jArr.length - 1);
        // Remaining lockout time for the current step, capped at the step's full delay
        long min = Math.min(Math.max(0L, jArr[index] - (elapsedRealtime - lastFailedUnlockRealtime)), jArr[index]);
        // For an entry of 30000 with 12000 ms since the last failure, the countdown runs 18000 ms.
        // If the current realtime is below the stored one, as after a reboot resets it, the cap
        // keeps the wait at the full 30000. Zero means the delay has already passed.
        if (min != 0) {
            unlockWarningTracker.scheduler = new LockoutCountdownTimer(min, UnlockWarningTracker.secondMillis, this, 0);
            unlockWarningTracker.scheduler.start();
            return;
        }
        // Nothing remains, so the lockout ends at once without a timer.
        endLockout();
    }

    /**
     * Ends the lockout: the error goes, the PIN is shown in its normal colour and unlock is offered
     * again for a whole PIN.
     */
    public final void endLockout() {
        this.locked = false;
        // Reuses onPinChanged with the buffered PIN, so the flag must be cleared first or the call
        // would only update the text.
        onPinChanged(this.pinBuffer.mBuffer.toString());
    }

    /**
     * Shows the typed PIN. Unlock is offered only for a whole PIN of four digits and not while a
     * lockout runs; typing again takes the error state away.
     */
    @Override
    public final void onPinChanged(String pin) {
        this.pinTextView.setText(pin);
        if (!this.locked) {
            setErrorColor(false);
            this.errorTextView.setVisibility(View.GONE);
            // The enabled state is recomputed on every change, so deleting a digit from a whole
            // PIN disables unlock again.
            this.unlockButton.setEnabled(PIN_PATTERN.matcher(pin).matches());
        }
    }

    public final void setErrorColor(boolean error) {
        Resources resources = this.pinTextView.getResources();
        // Both colours are resolved against a new theme from these Resources rather than against
        // the view's own theme.
        int color = error ? resources.getColor(ColorResources.mt_marina_issue_critical, resources.newTheme()) : resources.getColor(ColorResources.mt_marina_primary_color, resources.newTheme());
        this.pinTextView.setTextColor(color);
    }
}
