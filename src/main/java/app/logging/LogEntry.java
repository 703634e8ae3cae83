package app.logging;

/**
 * One entry of the application's log, handed to the holders that keep it.
 */
public final class LogEntry {
}
