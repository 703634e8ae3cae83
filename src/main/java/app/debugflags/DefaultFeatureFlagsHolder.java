package app.debugflags;

import app.dependencies.DependencyProvider;
import app.featureflags.DefaultFeatureFlagsRepository;

/**
 * Holds the feature flags repository with the built-in values and the provider that hands it out.
 */
public final class DefaultFeatureFlagsHolder {
    public static final DefaultFeatureFlagsRepository REPOSITORY = new DefaultFeatureFlagsRepository();

    public static final DependencyProvider provider = () -> REPOSITORY;

    private DefaultFeatureFlagsHolder() {
    }
}
