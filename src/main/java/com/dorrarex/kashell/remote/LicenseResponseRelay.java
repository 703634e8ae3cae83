package com.dorrarex.kashell.remote;

import android.os.RemoteCallbackList;
import android.os.RemoteException;

import app.license.ActivationEventHandler;
import app.license.ActivationFailureEvent;
import app.license.LicenseUpdatedEvent;
import com.evvania.events.EventHandler;

/**
 * Reports the outcome of one activation started from the test shell to the registered license
 * callbacks: response 0 when the license was updated, the failure code when activation failed.
 * The listener removes itself from the activation events after the first outcome.
 */
public final class LicenseResponseRelay {
    public final RemoteCallbackList callbacks;
    public final ActivationEventHandler activationEvents;
    public final EventHandler listener;

    public LicenseResponseRelay(RemoteCallbackList callbacks, ActivationEventHandler activationEvents) {
        this.callbacks = callbacks;
        this.activationEvents = activationEvents;
        this.listener = new EventHandler() {
            @Override
            public void onEvent(Object event) {
                if (event instanceof LicenseUpdatedEvent) {
                    finish(0, "License updated");
                } else if (event instanceof ActivationFailureEvent) {
                    ActivationFailureEvent failure = (ActivationFailureEvent) event;
                    finish(failure.code, "Activation failed, server response " + failure.serverResponse);
                }
            }
        };
    }

    private void finish(int responseType, String response) {
        this.activationEvents.removeListener(this.listener);
        synchronized (this.callbacks) {
            int count = this.callbacks.beginBroadcast();
            try {
                for (int i = 0; i < count; i++) {
                    try {
                        ((ILicenseRemoteServiceCallback) this.callbacks.getBroadcastItem(i)).onLicenseResponse(responseType, response);
                    } catch (RemoteException ignored) {
                        // the client is gone; RemoteCallbackList drops it
                    }
                }
            } finally {
                this.callbacks.finishBroadcast();
            }
        }
    }
}
