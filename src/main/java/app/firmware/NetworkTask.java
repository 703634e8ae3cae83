package app.firmware;

/**
 * Base of the tasks that talk to a server over HTTPS.
 */
public abstract class NetworkTask {
}
