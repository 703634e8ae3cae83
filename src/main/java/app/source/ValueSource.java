package app.source;

/**
 * Supplies one value each time it is asked.
 */
public interface ValueSource {

    Object get();
}
