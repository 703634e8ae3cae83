package app.storage;

/**
 * Creates the object that a holder keeps once made.
 */
public interface StateFactory {

    Object createState();
}
