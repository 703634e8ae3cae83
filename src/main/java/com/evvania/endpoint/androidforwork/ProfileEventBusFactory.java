/*
 * Provider factory whose get builds a new ResetPasswordTokenDispatcher on every call.
 */
package com.evvania.endpoint.androidforwork;

import app.dependency.ProviderFactory;

public final class ProfileEventBusFactory implements ProviderFactory {
    @Override
    public final Object get() {
        return new ResetPasswordTokenDispatcher();
    }
}
