package component;

import app.core3.ApplicationComponent;

import dagger.internal.Preconditions;

import kotlinx.coroutines.CoroutineDispatcher;

/**
 * The coroutine dispatchers of the application component's dispatchers module, for classes that
 * the component does not build.
 */
public final class DispatchersProvisions {
    private DispatchersProvisions() {
    }

    /** The dispatcher for background work. */
    public static CoroutineDispatcher provideBackgroundDispatcher(ApplicationComponent.DispatchersModule module) {
        return Preconditions.checkNotNullFromProvides(module.background());
    }

    /** The dispatcher of the main thread. */
    public static CoroutineDispatcher provideMainDispatcher(ApplicationComponent.DispatchersModule module) {
        return Preconditions.checkNotNullFromProvides(module.main());
    }
}
