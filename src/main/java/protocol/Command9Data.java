package protocol;

import payload.CommandPayload;

/**
 * The data of server command 9, which asks for the status of the device's certificates.
 */
public interface Command9Data extends CommandPayload {
}
