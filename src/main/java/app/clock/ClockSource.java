package app.clock;

import app.antivirus2.ErrorReporterProvider;
import app.antivirus2.PendingIntentFlags;
import app.timing.ScanTimer;

/**
 * Provides the dependencies that need nothing to be built; kind names which one. Each get()
 * builds a new instance.
 */
public final class ClockSource implements app.dependencies.DependencyProvider {
    /** The clock of scan start and finish times. */
    public static final int SCAN_TIMER = 2;
    /** The debug-check reporter. */
    public static final int ERROR_REPORTER = 6;
    /** The pending-intent flag helper. */
    public static final int PENDING_INTENT_FLAGS = 7;

    public final int kind;

    public ClockSource(int kind) {
        this.kind = kind;
    }

    @Override
    public Object get() {
        switch (kind) {
            case SCAN_TIMER:
                return new ScanTimer();
            case ERROR_REPORTER:
                return new ErrorReporterProvider();
            case PENDING_INTENT_FLAGS:
                return new PendingIntentFlags();
            default:
                throw new IllegalStateException("No dependency of kind " + kind);
        }
    }
}
