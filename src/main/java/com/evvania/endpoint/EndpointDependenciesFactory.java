/*
 * Supplies EndpointDependencies objects built from two injected DependencyProviders, one new
 * object for each get call; the two providers are its only state.
 */
package com.evvania.endpoint;

import app.dependency.LazyDependencyFactory;
import app.dependency.ProviderFactory;
import app.dependencies.DependencyProvider;
import kme.KmeDataRepository;

public final class EndpointDependenciesFactory implements ProviderFactory {

    public final DependencyProvider firstProvider;
    public final DependencyProvider secondProvider;

    public EndpointDependenciesFactory(DependencyProvider firstProvider, DependencyProvider secondProvider) {
        this.firstProvider = firstProvider;
        this.secondProvider = secondProvider;
    }

    @Override // injection.ProviderFactory
    public final Object get() {
        // Calls the first provider on every get and casts its result to KmeDataRepository, so a
        // provider that yields any other type fails here with ClassCastException. The second
        // provider is not called directly; it is handed to LazyDependencyFactory.lazy and passed
        // on as a dagger.Lazy.
        return new EndpointDependencies((KmeDataRepository) this.firstProvider.get(), (dagger.Lazy) LazyDependencyFactory.lazy(this.secondProvider));
    }
}
