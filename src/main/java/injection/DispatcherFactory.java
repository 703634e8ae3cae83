package injection;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

/**
 * Reads a coroutine dispatcher from the component's provider.
 */
public final class DispatcherFactory {
    private DispatcherFactory() {
    }

    public static CoroutineDispatcher create(Provider<?> provider) {
        return (CoroutineDispatcher) Injector.checkProvided(provider.get());
    }
}
