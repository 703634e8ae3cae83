package lockscreen;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.accessibility.AccessibilityEvent;

import accessibility2.AccessibilityDispatcher;

import com.dorrarex.components.accessibility.KasperskyAccessibility;
import com.evvania.KisMainIntents;
import com.evvania.kmsshared.LockScreenInfo;
import com.evvania.kmsshared.LockScreenType;
import com.evvania.kmsshared.settings.Settings;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import start.Licence;
import start.ServerPolicy;

/** While a lock request stands, another app's window brings the overlay lock back; the right PIN lifts the block. */
@RunWith(RobolectricTestRunner.class)
public class BlockedLockTest {

    @Test(timeout = 120000)
    public void anotherAppsWindowBringsTheLockBack() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AccessibilityDispatcher dispatcher = AccessibilityDispatcher.getInstance(app);
        Licence.activate();
        ServerPolicy.sync("{\"AntiTheftRecoveryCode\": \"2468\"}");
        // As compliance's Lock punishment shows it.
        PinLockScreen pin = OverlayLockTest.showPinScreen(new LockScreenInfo("Locked", "Compliance", null, LockScreenType.Block));
        pin.onEmergencyDialerStarted();

        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        AccessibilityEvent event = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED);
        event.setPackageName("com.example.mail");
        event.setClassName("com.example.mail.InboxActivity");
        KasperskyAccessibility accessibility = Robolectric.buildService(KasperskyAccessibility.class).create().get();
        dispatcher.onAccessibilityEvent(accessibility, event);
        long end = System.currentTimeMillis() + 10000;
        while (!pin.shown && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertTrue("lock brought back", pin.shown);

        OverlayLockTest.enter(pin, "2468");
        ShadowLooper.idleMainLooper();
        assertFalse(pin.shown);
        assertFalse(((Settings) KisMainIntents.appComponent.settingsProvider.get()).getGeneralSettings().isBlocked());
    }
}
