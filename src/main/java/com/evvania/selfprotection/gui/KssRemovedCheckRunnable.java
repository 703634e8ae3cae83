package com.evvania.selfprotection.gui;

import app.packages.AppEvent;
import app.packages.PackageRemovedKind;

public final class KssRemovedCheckRunnable implements Runnable {
    public final UninstallActivity activity;
    public final AppEvent event;

    public KssRemovedCheckRunnable(UninstallActivity uninstallActivity, AppEvent appEvent) {
        this.activity = uninstallActivity;
        this.event = appEvent;
    }

    @Override
    public final void run() {
        UninstallActivity uninstallActivity = this.activity;
        // Removal events are ignored unless the flow is in UninstallingKss. Only a removal of
        // com.fenvevel.samsung moves on to ReadyToUninstall, through transitionTo, which also drops the
        // listeners.
        if (uninstallActivity._state == UninstallActivity.State.UninstallingKss) {
            AppEvent appEvent = this.event;
            if ((appEvent.kind instanceof PackageRemovedKind) && "com.fenvevel.samsung".equals(appEvent.packageName)) {
                uninstallActivity.transitionTo(UninstallActivity.State.ReadyToUninstall);
            }
        }
    }
}
