package com.evvania.kmsshared;

import android.content.Context;

import app.events.EventDispatcher;

import com.evvania.kmsshared.settings.Settings;

import javax.inject.Provider;

import kes.core.broadcasts.impl.BroadcastRegistry;
import lockscreen.UnlockWarningTracker;

/**
 * Self-protection for devices without the accessibility-based handler: it works from broadcasts
 * and shows the same warning lock screen.
 */
public final class LegacyProtectionHandler implements ProtectionHandler {
    private final Context context;
    private final Settings settings;
    private final Provider warningPresenter;
    private final UnlockWarningTracker unlockWarningTracker;
    private final BroadcastRegistry broadcastRegistry;

    public LegacyProtectionHandler(Context context, Settings settings, Provider warningPresenter,
            UnlockWarningTracker unlockWarningTracker, BroadcastRegistry broadcastRegistry, EventDispatcher lockScreenEvents) {
        this.context = context;
        this.settings = settings;
        this.warningPresenter = warningPresenter;
        this.unlockWarningTracker = unlockWarningTracker;
        this.broadcastRegistry = broadcastRegistry;
    }

    /** The one-time allowance to open the protected settings ends when protection is read again. */
    @Override
    public void refresh() {
        if (settings.getSystemManagementSettings().isAllowAccessAccessibilitySettings()) {
            settings.getSystemManagementSettings().edit().setAllowAccessAccessibilitySettings(false).commitWithoutEvent();
        }
    }
}
