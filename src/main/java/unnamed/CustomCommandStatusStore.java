package unnamed;

/**
 * Keeps the statuses of the custom commands that the agent reports to the administration server.
 */
public interface CustomCommandStatusStore {
    /** Forgets the status of the command with that id. */
    void removeStatus(String id);

    /** Called once the status of the command with that id has reached the server: it is dropped. */
    default void onStatusSent(String id) {
        removeStatus(id);
    }
}
