package com.evvania.kmsshared;

import android.content.Context;

import com.dorrarex.view.StringResourceIds;
import com.evvania.kmsshared.settings.Settings;

import javax.inject.Provider;

import app.events.EventDispatcher;
import lockscreen.UnlockWarningTracker;

/**
 * Self-protection on top of the accessibility service: when a protected screen of this app was
 * left, it covers the device with the warning lock screen, which asks for the app PIN. Within
 * the window after a successful unlock no warning is shown.
 */
public final class AccessibilityProtectionHandler implements ProtectionHandler {
    private final Context context;
    private final Settings settings;
    private final Provider warningPresenter;
    private final UnlockWarningTracker unlockWarningTracker;

    public AccessibilityProtectionHandler(Context context, Settings settings, Provider warningPresenter,
            UnlockWarningTracker unlockWarningTracker, EventDispatcher lockScreenEvents) {
        this.context = context;
        this.settings = settings;
        this.warningPresenter = warningPresenter;
        this.unlockWarningTracker = unlockWarningTracker;
    }

    /**
     * The accessibility service came on: the one-time allowance to open the accessibility settings
     * (given while the user enables the service) ends, so those settings are protected again.
     */
    @Override
    public void refresh() {
        if (settings.getSystemManagementSettings().isAllowAccessAccessibilitySettings()) {
            settings.getSystemManagementSettings().edit().setAllowAccessAccessibilitySettings(false).commitWithoutEvent();
        }
    }

    /**
     * Shows the lock screen of the given LockScreenType ordinal (1 is Warning). Returns false,
     * showing nothing, while the user is inside the window after an unlock.
     */
    public boolean showWarning(int screenType) {
        if (unlockWarningTracker.isRecentlyUnlocked()) {
            return false;
        }
        LockScreenInfo info = new LockScreenInfo(context.getString(StringResourceIds.app_name_short),
                context.getString(StringResourceIds.keyguard_info_for_protected_settings), null,
                LockScreenType.values()[screenType]);
        ((LockScreenTracker) warningPresenter.get()).showLockScreen(info);
        return true;
    }
}
