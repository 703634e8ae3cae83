/*
 * Handles the two PIN-screen buttons, chosen by the mode passed at construction. Mode 0 checks the
 * typed PIN against the stored lock PIN, and any other mode leaves through the screen controller.
 * A wrong PIN raises the persisted failed-unlock count and records when the failure happened; from
 * the fifth failure on, it hands off to the screen's lockout timer.
 */
package lockscreen;

import android.os.SystemClock;
import android.view.View;

import common.Logger;

import com.dorrarex.view.StringResourceIds;
import com.evvania.kmsshared.ScreenController;
import com.evvania.kmsshared.settings.DeviceLockStateSettingsSection;
import com.evvania.kmsshared.settings.Settings;

import java.util.ArrayList;
import java.util.Iterator;

public final class PinKeypadClickListener implements View.OnClickListener {
    public final int mode;
    public final PinLockScreen screen;

    public PinKeypadClickListener(PinLockScreen pinLockScreen, int i) {
        this.mode = i;
        this.screen = pinLockScreen;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                Logger logger2 = this.screen.pinBuffer;
                String obj = logger2.mBuffer.toString();
                // Each listener registered on the buffer is cast to PinLockScreen, so only
                // PinLockScreen instances may be registered; in the shown code only PinLockScreen
                // adds itself.
                Iterator it = ((ArrayList) logger2.listeners).iterator();
                while (it.hasNext()) {
                    PinKeyListener pinKeyListener = (PinKeyListener) it.next();
                    PinLockScreen pinLockScreen = (PinLockScreen) pinKeyListener;
                    // A match switches the screen with (true, true) and records nothing; the
                    // failed count is not reset on this path.
                    if (pinLockScreen.settings.getGeneralSettings().getLockPin().equals(obj)) {
                        ((ScreenController) pinLockScreen.screenController).switchScreen(true, true);
                    } else {
                        UnlockWarningTracker unlockWarningTracker = pinLockScreen.lockoutTracker;
                        Settings settings = unlockWarningTracker.settings;
                        // The new count is computed before editing and is written in one chain
                        // with the monotonic realtime and the wall-clock time of this failure;
                        // startLockoutTimer later measures from that realtime.
                        int failedUnlockCount = settings.getDeviceLockStateSettings().getFailedUnlockCount() + 1;
                        DeviceLockStateSettingsSection.Editor edit = settings.getDeviceLockStateSettings().edit();
                        unlockWarningTracker.lockStateSource.getClass();
                        DeviceLockStateSettingsSection.Editor lastFailedUnlockRealtime = edit.setLastFailedUnlockRealtime(SystemClock.elapsedRealtime());
                        unlockWarningTracker.deviceState.getClass();
                        lastFailedUnlockRealtime.setLastFailedUnlockSystemTime(System.currentTimeMillis()).setFailedUnlockCount(failedUnlockCount).commitWithoutEvent();
                        // Re-reads the count just committed: with 4 earlier failures this attempt
                        // makes 5 and starts the lockout, while with 3 it makes 4 and only shows
                        // the error.
                        if (pinLockScreen.lockoutTracker.settings.getDeviceLockStateSettings().getFailedUnlockCount() >= 5) {
                            pinLockScreen.startLockoutTimer();
                        } else {
                            // The wrong PIN stays in the buffer, so the error colour and text
                            // remain until the next keypress calls onPinChanged.
                            pinLockScreen.unlockButton.setEnabled(true);
                            pinLockScreen.setErrorColor(true);
                            pinLockScreen.errorTextView.setVisibility(View.VISIBLE);
                            pinLockScreen.errorTextView.setText(StringResourceIds.incorrect_pincode_entered);
                        }
                    }
                }
                return;
            default:
                PinLockScreen pinLockScreen2 = this.screen;
                // The back button is disabled before switching so it takes no further clicks; this
                // path switches with (true, false).
                pinLockScreen2.backButton.setEnabled(false);
                ((ScreenController) pinLockScreen2.screenController).switchScreen(true, false);
                return;
        }
    }
}
