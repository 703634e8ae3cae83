package app.sync;

/**
 * Supplies one value, such as a flag read from its holder, each time it is asked.
 */
public interface EventReceiver {

    Object get();
}
