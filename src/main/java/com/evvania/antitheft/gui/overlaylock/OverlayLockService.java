/*
 * Android service that lays a lock screen over the device from the LockScreenInfo carried in a
 * start intent. It shows either the info screen or the PIN screen, then attaches a new
 * AccessibilityLockMonitor as the LockScreen_Defender accessibility listener. hideLockScreens
 * undoes this: it hides a shown screen, removes that listener and disposes the monitor's timer.
 * The lockListener registered in the constructor is unregistered in onDestroy before the screens
 * are hidden.
 */
package com.evvania.antitheft.gui.overlaylock;

import app.actions.SwitchingEventListener;

import lockscreen.AccessibilityLockMonitor;
import lockscreen.InfoLockScreen;
import lockscreen.PinLockScreen;

import accessibility2.AccessibilityDispatcher;

import io.reactivex.disposables.Disposable;

import app.concurrency.ExecutorPair;

import android.content.Intent;
import android.os.IBinder;

import com.dorrarex.BaseService;
import com.dorrarex.components.accessibility.AccessibilityHandlerType;
import com.evvania.App;
import com.evvania.kmsshared.LockScreenInfo;
import com.evvania.kmsshared.LockScreenType;
import com.evvania.kmsshared.ProfileSession;
import com.evvania.kmsshared.settings.Settings;

import app.events.EventDispatcher;

public class OverlayLockService extends BaseService {
    public final SwitchingEventListener lockListener = new SwitchingEventListener(this, 1);
    public final PinLockScreen pinLockScreen;
    public final InfoLockScreen infoLockScreen;
    public final Settings settingsProvider = (Settings) App.appComponent.settingsProvider.get();
    public final ProfileSession profileSession = (ProfileSession) App.appComponent.profileSessionProvider.get();
    public final ExecutorPair executorPair = (ExecutorPair) App.appComponent.executorPairProvider.get();
    public final EventDispatcher eventDispatcher = (EventDispatcher) App.appComponent.eventDispatcherProvider.get();
    /**
     * Monitor built for the last accepted info; it is replaced on each accepted start, and
     * hideLockScreens only stops its timer.
     */
    public AccessibilityLockMonitor overlayView;
    /**
     * Last accepted info, which onStartCommand compares with each new one; it stays null until an
     * intent carries one.
     */
    public LockScreenInfo lockScreenInfo;

    public OverlayLockService() {
        this.pinLockScreen = new PinLockScreen(this);
        this.infoLockScreen = new InfoLockScreen(this, this.pinLockScreen);
        this.eventDispatcher.register(this.lockListener);
    }

    public final void hideLockScreens() {
        // Each call hides at most one screen: the PIN screen when it is shown, otherwise the info
        // screen.
        if (this.pinLockScreen.shown) {
            this.pinLockScreen.hide();
        } else {
            if (this.infoLockScreen.shown) {
                this.infoLockScreen.hide();
            }
        }
        AccessibilityDispatcher.getInstance(this.getApplicationContext()).removeListener(AccessibilityHandlerType.LockScreen_Defender);
        AccessibilityLockMonitor monitor = this.overlayView;
        if (monitor != null) {
            Disposable disposable = monitor.timerSubscription;
            // Nulling the field after dispose lets hideLockScreens run again from onStartCommand
            // or onDestroy without disposing the same subscription twice.
            if (disposable != null) {
                disposable.dispose();
                monitor.timerSubscription = null;
            }
        }
    }

    @Override // com.dorrarex.BaseService, android.app.Service
    public final void onDestroy() {
        this.eventDispatcher.unregister(this.lockListener);
        hideLockScreens();
        super.onDestroy();
    }

    @Override // android.app.Service
    public IBinder onBind(Intent intent) {
        // Returning null means the service cannot be bound and is driven only by start intents.
        return null;
    }

    @Override // android.app.Service
    public final int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            LockScreenInfo newLockScreenInfo = (LockScreenInfo) intent.getSerializableExtra("lockScreenInfo");
            if (newLockScreenInfo != null) {
                // A new info is accepted only if none is held, if it is Block while the current
                // one is not, if it asks for the legal notice, or if no screen is shown. Example:
                // Block arriving while a Warning is shown is accepted; Block arriving over a shown
                // Block, without a notice, is ignored.
                if (this.lockScreenInfo == null || ((newLockScreenInfo.getType() == LockScreenType.Block && this.lockScreenInfo.getType() != LockScreenType.Block) || newLockScreenInfo.shouldShowLegalNotice() || (!this.pinLockScreen.shown && !this.infoLockScreen.shown))) {
                    this.lockScreenInfo = newLockScreenInfo;
                    hideLockScreens();
                    // Only Warning clears the info-view flag, so it goes straight to the PIN
                    // screen and every other type opens the info screen.
                    newLockScreenInfo.setShouldShowInfoView(newLockScreenInfo.getType() != LockScreenType.Warning);
                    if (newLockScreenInfo.shouldInfoView()) {
                        this.infoLockScreen.show(newLockScreenInfo);
                    } else {
                        this.pinLockScreen.show(newLockScreenInfo);
                    }
                    this.overlayView = new AccessibilityLockMonitor(this, this.settingsProvider, this.pinLockScreen, this.infoLockScreen, newLockScreenInfo, this.profileSession, this.executorPair);
                    AccessibilityDispatcher.getInstance(this.getApplicationContext()).addListener(AccessibilityHandlerType.LockScreen_Defender, this.overlayView);
                }
                return 1;
            }
        }
        // Returns 1 (START_STICKY) in every case; a null intent or an intent without info changes
        // nothing.
        return 1;
    }
}
