package protocol;

import payload.CommandPayload;

/**
 * The data of server command 14, which the agent stores through the settings storage.
 */
public interface Command14Data extends CommandPayload {
}
