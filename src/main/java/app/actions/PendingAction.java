package app.actions;

/**
 * An action that waits for the Google API client to connect.
 */
public interface PendingAction {
}
