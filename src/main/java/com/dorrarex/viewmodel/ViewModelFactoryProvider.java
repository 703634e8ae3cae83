/*
 * Each get call asks the provider for the map again and wraps it in a new
 * ProviderViewModelFactory.
 */
package com.dorrarex.viewmodel;

import app.dependencies.DependencyProvider;

import app.dependency.ProviderFactory;

import java.util.Map;

public final class ViewModelFactoryProvider implements ProviderFactory {
    public final DependencyProvider provider;

    public ViewModelFactoryProvider(DependencyProvider provider2) {
        this.provider = provider2;
    }

    @Override
    public final Object get() {
        return new ProviderViewModelFactory((Map) this.provider.get());
    }
}
