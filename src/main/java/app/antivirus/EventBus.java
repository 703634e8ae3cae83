package app.antivirus;

/**
 * Where the antivirus posts its events (scan, update, threat and monitor events).
 */
public interface EventBus {
}
