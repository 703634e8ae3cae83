package unnamed;

/**
 * Takes over a crash after its report is written. When it says the crash is handled, the
 * previous uncaught-exception handler is not called.
 */
public interface CrashReporter {
    boolean isHandled();
}
