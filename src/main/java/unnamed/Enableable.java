package unnamed;

/**
 * A waiter for the phone's service state: asked on each change whether it is now satisfied, it
 * does its work and answers true to be dropped.
 */
public interface Enableable {
    boolean isEnabled();
}
