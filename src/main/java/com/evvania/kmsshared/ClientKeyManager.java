package com.evvania.kmsshared;

import android.accessibilityservice.AccessibilityService;

/**
 * Block task of AccessibilityBlocker: leaves the protected screen (back from the device admin
 * list, home from any other settings screen) and shows the protection warning. It then lets the
 * blocker queue the next task.
 */
public final class ClientKeyManager implements Runnable {
    private final AccessibilityBlocker blocker;
    private final AccessibilityService service;
    private final int screenType;
    private final boolean isSettingsScreen;
    private final boolean isDeviceAdminScreen;

    public ClientKeyManager(AccessibilityBlocker blocker, AccessibilityService service, int screenType,
            boolean isSettingsScreen, boolean isDeviceAdminScreen) {
        this.blocker = blocker;
        this.service = service;
        this.screenType = screenType;
        this.isSettingsScreen = isSettingsScreen;
        this.isDeviceAdminScreen = isDeviceAdminScreen;
    }

    @Override
    public void run() {
        try {
            if (isDeviceAdminScreen) {
                service.performGlobalAction(AccessibilityService.GLOBAL_ACTION_BACK);
            } else if (isSettingsScreen) {
                service.performGlobalAction(AccessibilityService.GLOBAL_ACTION_HOME);
            }
            blocker.getController().showWarning(screenType);
        } finally {
            blocker.getRunning().set(false);
        }
    }
}
