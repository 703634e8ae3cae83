package lockscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.evvania.KisMainIntents;
import com.evvania.ViewIds;
import com.evvania.antitheft.gui.overlaylock.OverlayLockService;
import com.evvania.kmsshared.LockScreenInfo;
import com.evvania.kmsshared.LockScreenType;
import com.evvania.kmsshared.ScreenController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;

import start.ServerPolicy;

/** The overlay lock: the PIN that the server's policy gives lifts it; a wrong PIN leaves it standing. */
@RunWith(RobolectricTestRunner.class)
public class OverlayLockTest {
    private static final int[] DIGITS = {ViewIds.button_0, ViewIds.button_1, ViewIds.button_2, ViewIds.button_3,
            ViewIds.button_4, ViewIds.button_5, ViewIds.button_6, ViewIds.button_7, ViewIds.button_8, ViewIds.button_9};

    @Test(timeout = 120000)
    public void serverPinUnlocksAndAWrongPinDoesNot() throws Exception {
        ServerPolicy.sync("{\"AntiTheftRecoveryCode\": \"1234\"}");
        ScreenController screens = (ScreenController) KisMainIntents.appComponent.trackerProvider.get();
        PinLockScreen pin = showPinScreen(new LockScreenInfo("Blocked", "This device is blocked", null, LockScreenType.Block));

        enter(pin, "0000");
        assertTrue(pin.shown);
        assertEquals(View.VISIBLE, pin.errorTextView.getVisibility());
        assertTrue(screens.isEnabled());

        enter(pin, "1234");
        ShadowLooper.idleMainLooper();
        assertFalse(pin.shown);
        assertFalse(screens.isEnabled());
    }

    /** Shows the lock through the DI root's ScreenController, starts its overlay service and opens the PIN screen. */
    static PinLockScreen showPinScreen(LockScreenInfo info) {
        Application app = RuntimeEnvironment.getApplication();
        ShadowSettings.setCanDrawOverlays(true);
        ((ScreenController) KisMainIntents.appComponent.trackerProvider.get()).showLockScreen(info);
        Intent lock = shadowOf(app).getNextStartedService();
        while (!OverlayLockService.class.getName().equals(lock.getComponent().getClassName())) {
            lock = shadowOf(app).getNextStartedService();
        }
        OverlayLockService service = Robolectric.buildService(OverlayLockService.class, lock).create().startCommand(0, 1).get();
        service.infoLockScreen.view.findViewById(ViewIds.lock_screen_unlock_button).performClick();
        return service.pinLockScreen;
    }

    static void enter(PinLockScreen pin, String digits) {
        pin.view.findViewById(ViewIds.button_clear).performClick();
        for (char digit : digits.toCharArray()) {
            pin.view.findViewById(DIGITS[digit - '0']).performClick();
        }
        pin.unlockButton.performClick();
    }
}
