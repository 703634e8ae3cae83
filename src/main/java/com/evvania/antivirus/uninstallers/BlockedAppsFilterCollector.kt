/*
 * Sits in front of another FlowCollector. Matching events are handed on through a suspending emit;
 * other events are dropped, and emit returns at once.
 */
package com.evvania.antivirus.uninstallers

import kotlinx.coroutines.flow.FlowCollector
import app.packages.AppEvent
import app.packages.PackageRemovedKind

// Passes on only package-removal events
public class BlockedAppsFilterCollector(
    val delegate: FlowCollector<AppEvent>
) : FlowCollector<AppEvent> {
    public override suspend fun emit(event: AppEvent) {
        if (event.kind is PackageRemovedKind) {
            delegate.emit(event)
        }
    }
}
