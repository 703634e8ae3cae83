package com.evvania.kmsshared;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.accessibilityservice.AccessibilityService;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings.Secure;
import android.view.accessibility.AccessibilityEvent;

import accessibility2.AccessibilityDispatcher;
import app.core3.ApplicationComponent;
import com.dorrarex.components.accessibility.KasperskyAccessibility;
import com.dorrarex.view.StringResourceIds;
import com.evvania.KisMainIntents;
import com.evvania.kmsshared.settings.Settings;
import com.evvania.resources.LocaleChangedListener;
import com.evvania.resources.ResourceObserverManager;
import com.evvania.resources.ResourceProvider;

import java.util.Collections;

import kotlinx.coroutines.Dispatchers;
import lockscreen.UnlockWarningTracker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ProtectionWiringTest {

    /**
     * After setup, while uninstall is not allowed, opening this app's page in the accessibility
     * settings (where its protection is switched off before a removal) sends the user home and
     * covers the device with the PIN warning screen; once the policy allows uninstall the same
     * screen passes.
     */
    @Test
    public void registeredProtectionBlocksTheSettingsPageOfThisApp() {
        KMSApplication app = (KMSApplication) RuntimeEnvironment.getApplication();
        ApplicationComponent component = KisMainIntents.appComponent;
        Settings settings = component.settingsProvider.get();
        settings.getWizardSettings().edit().setCompleted(true).commit();
        settings.getSystemManagementSettings().edit().setUninstallAllowed(false).commit();
        ContentResolver resolver = app.getContentResolver();
        Secure.putInt(resolver, Secure.ACCESSIBILITY_ENABLED, 1);
        Secure.putString(resolver, Secure.ENABLED_ACCESSIBILITY_SERVICES,
                AccessibilityDispatcher.getInstance(app).serviceComponent);
        AccessibilityDispatcher dispatcher = AccessibilityDispatcher.getInstance(app);
        KasperskyAccessibility service = Robolectric.buildService(KasperskyAccessibility.class).get();

        AccessibilityDispatcher.dispatchEvent(dispatcher, service, accessibilityPageEvent(app));
        ShadowLooper.idleMainLooper();

        assertEquals(Collections.singletonList(AccessibilityService.GLOBAL_ACTION_HOME),
                shadowOf(service).getGlobalActionsPerformed());
        Intent lockScreen = shadowOf(app).getNextStartedActivity();
        LockScreenInfo info = (LockScreenInfo) lockScreen.getSerializableExtra(ScreenController.EXTRA_ACTIVITY_INFO);
        assertEquals(LockScreenType.Warning, info.getType());

        settings.getSystemManagementSettings().edit().setUninstallAllowed(true).commit();
        AccessibilityDispatcher.dispatchEvent(dispatcher, service, accessibilityPageEvent(app));
        ShadowLooper.idleMainLooper();

        assertEquals(1, shadowOf(service).getGlobalActionsPerformed().size());
    }

    private static AccessibilityEvent accessibilityPageEvent(Context context) {
        AccessibilityEvent event = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED);
        event.setPackageName("com.android.settings");
        event.setClassName("com.android.settings.SubSettings");
        event.getText().add(context.getString(StringResourceIds.app_name_short));
        return event;
    }
}
