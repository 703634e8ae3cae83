package com.evvania.kmsshared;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import app.events.EventDispatcher;

import com.evvania.antitheft.gui.LockScreenActivity;
import com.evvania.antitheft.gui.overlaylock.OverlayLockService;

/**
 * The lock screen manager. It shows the lock screen that anti-theft, compliance or self-protection
 * asks for (over other apps when the app may draw overlays, else as a full-screen activity), keeps
 * the request so it survives a restart, and takes the screens down when the PIN is entered or a
 * warning is left.
 */
public class ScreenController implements Tracker {
    static final String EXTRA_OVERLAY_INFO = "lockScreenInfo";
    static final String EXTRA_ACTIVITY_INFO = "LockScreenActivity.EXTRA_LOCK_SCREEN_STATE";

    private final Context context;
    private final EventDispatcher eventDispatcher;
    private final LockScreenInfoStorageImpl storage;
    private final com.evvania.kmsshared.settings.Settings settings;
    private LockScreenInfo current;

    public ScreenController(Context context, EventDispatcher eventDispatcher, com.evvania.kmsshared.settings.Settings settings) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.eventDispatcher = eventDispatcher;
        this.storage = new LockScreenInfoStorageImpl(this.context);
        this.settings = settings;
    }

    @Override
    public synchronized void showLockScreen(LockScreenInfo info) {
        current = info;
        storage.save(info);
        settings.getGeneralSettings().edit().setBlocked(true).commit();
        if (Settings.canDrawOverlays(context)) {
            Intent intent = new Intent(context, OverlayLockService.class);
            intent.putExtra(EXTRA_OVERLAY_INFO, info);
            context.startService(intent);
        } else {
            Intent intent = new Intent(context, LockScreenActivity.class);
            intent.putExtra(EXTRA_ACTIVITY_INFO, info);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(intent);
        }
    }

    /**
     * Takes the shown lock screens down. With unlocked true (the right PIN was entered) the lock
     * request is lifted as well; otherwise (a warning left with its back button) it is kept.
     */
    public void switchScreen(boolean hide, boolean unlocked) {
        synchronized (this) {
            if (unlocked) {
                current = null;
                storage.save(null);
                settings.getGeneralSettings().edit().setBlocked(false).commit();
            }
        }
        if (hide || unlocked) {
            eventDispatcher.sendEvent(AppStateChangedEvent.INSTANCE);
        }
    }

    /** True while a lock screen request stands. */
    public synchronized boolean isEnabled() {
        return current != null;
    }
}
