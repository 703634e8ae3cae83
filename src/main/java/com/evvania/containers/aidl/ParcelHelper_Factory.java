/*
 * Each get() builds a new ParcelHelper from the provider's current value, cast to Base64Processor.
 * Any other type throws ClassCastException.
 */
package com.evvania.containers.aidl;

import dagger.internal.Factory;

import app.dependencies.DependencyProvider;

import codec.Base64Processor;

public final class ParcelHelper_Factory implements Factory {
    public final DependencyProvider serializerProvider;

    public ParcelHelper_Factory(DependencyProvider dependencyProvider) {
        this.serializerProvider = dependencyProvider;
    }

    @Override
    public final Object get() {
        return new ParcelHelper((Base64Processor) this.serializerProvider.get());
    }
}
