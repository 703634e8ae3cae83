package com.evvania.permissions.autorevoke;

import com.evvania.events.ClientInfo;

import app.callbacks.ActivityPermissionCallback;

import kotlinx.coroutines.B_2;

/**
 * One callback type covering two actions on the interactor, picked by kind.
 */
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
        // Kind 0 passes AutoRevokePermissionsInteractorImpl$start$1$1$1 and the interactor's
        // coroutineScope to B_2.s; every other kind posts ClientInfo to androidEventEmitter.
        switch (this.kind) {
            case 0:
                B_2.s(autoRevokePermissionsInteractorImpl.coroutineScope, null, new AutoRevokePermissionsInteractorImpl$start$1$1$1(autoRevokePermissionsInteractorImpl, null), 3);
                return;
            default:
                autoRevokePermissionsInteractorImpl.androidEventEmitter.postEvent(ClientInfo.INSTANCE);
                return;
        }
    }
}
