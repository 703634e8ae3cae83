package session;

/**
 * Holds the current session with the administration server for the settings mapper.
 */
public interface SessionHolder {
}
