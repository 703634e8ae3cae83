package app.messaging;

/**
 * Work that blocks the calling thread until it has its result.
 */
public interface BlockingCall {
    Object call() throws Exception;
}
