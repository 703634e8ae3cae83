package flags;

import app.featureflags.FeatureFlagChecker;
import app.featureflags.FeatureFlagsRepository;

import javax.inject.Provider;

/**
 * Builds a new FeatureFlagChecker over the repository the given provider supplies.
 */
public final class FeatureFlagCheckerProvider implements Provider<FeatureFlagChecker> {
    public final Provider<? extends FeatureFlagsRepository> repositoryProvider;

    public FeatureFlagCheckerProvider(Provider<? extends FeatureFlagsRepository> repositoryProvider) {
        this.repositoryProvider = repositoryProvider;
    }

    @Override
    public FeatureFlagChecker get() {
        return new FeatureFlagChecker(repositoryProvider.get());
    }
}
