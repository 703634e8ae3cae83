package provider;

/**
 * Supplies one value, worked out each time it is asked for.
 */
public interface ValueProvider {
    Object provide();
}
