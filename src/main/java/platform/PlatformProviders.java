package platform;

import app.clock.ClockSource;
import app.dependencies.DependencyProvider;

/**
 * Providers of the helpers that need nothing from the platform to be built; each get() builds a
 * new one.
 */
public final class PlatformProviders {
    /** Gives a new debug-check error reporter. */
    public static final DependencyProvider errorReporterProvider =
            new ClockSource(ClockSource.ERROR_REPORTER)::get;
    /** Gives a new helper for the flags of pending intents. */
    public static final DependencyProvider pendingIntentFlagsProvider =
            new ClockSource(ClockSource.PENDING_INTENT_FLAGS)::get;

    private PlatformProviders() {
    }
}
