package payload;

/** The data that comes with a command from the administration server; its type depends on the command code. */
public interface CommandPayload {
}
