/*
 * Runs one of two actions on an auto-revoke interactor, chosen by the kind passed in. Kind 0
 * launches the interactor's start coroutine in the interactor's own scope. Every other kind posts
 * the ClientInfo event through the interactor's event emitter.
 */
package com.evvania.permissions.autorevoke;

import com.evvania.events.ClientInfo;

import app.callbacks.ActivityPermissionCallback;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class AutoRevokeAction implements ActivityPermissionCallback {
    public final int kind;
    public final AutoRevokePermissionsInteractorImpl interactor;

    public AutoRevokeAction(AutoRevokePermissionsInteractorImpl autoRevokePermissionsInteractorImpl, int i) {
        this.kind = i;
        this.interactor = autoRevokePermissionsInteractorImpl;
    }

    @Override
    public final void run() {
        AutoRevokePermissionsInteractorImpl autoRevokePermissionsInteractorImpl = this.interactor;
        switch (this.kind) {
            case 0:
                // EmptyCoroutineContext adds nothing to the scope's context, and
                // CoroutineStart.DEFAULT schedules the coroutine right away instead of waiting to
                // be started.
                BuildersKt.launch(autoRevokePermissionsInteractorImpl.coroutineScope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new AutoRevokePermissionsInteractorImpl$start$1$1$1(autoRevokePermissionsInteractorImpl, null));
                return;
            default:
                autoRevokePermissionsInteractorImpl.androidEventEmitter.postEvent(ClientInfo.INSTANCE);
                return;
        }
    }
}
