/*
 * Relays each value from an upstream flow into the owning repository's installedPackagesEvents,
 * substituting a freshly computed getVisibleLauncherApps result, so listeners receive the current
 * app list rather than the triggering value.
 */
package com.fenvevel.kiosk.launcher;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.FlowCollector;

public final class LauncherFlowCollector implements FlowCollector {
    public final int kind;
    public final KioskLauncherRepository owner;

    public LauncherFlowCollector(KioskLauncherRepository kioskLauncherRepository, int i) {
        this.kind = i;
        this.owner = kioskLauncherRepository;
    }

    @Override // kotlinx.coroutines.flow.FlowCollector
    public final Object emit(Object obj, Continuation continuation) {
        // Both branches do the same thing, so kind does not change behavior; obj is ignored, and
        // Unit is returned directly without suspending.
        switch (this.kind) {
            case 0:
                this.owner.installedPackagesEvents.tryEmit(this.owner.getVisibleLauncherApps());
                return Unit.INSTANCE;
            default:
                this.owner.installedPackagesEvents.tryEmit(this.owner.getVisibleLauncherApps());
                return Unit.INSTANCE;
        }
    }
}
