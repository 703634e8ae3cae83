package app.dependency;

import app.dependencies.DependencyProvider;

/**
 * Builds one dependency from other providers each time it is asked for it.
 */
public interface ProviderFactory extends DependencyProvider, dagger.internal.Factory<Object> {
}
