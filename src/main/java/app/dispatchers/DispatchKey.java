package app.dispatchers;

/**
 * Identifies one kind of dispatcher in a dispatcher registry. Keys are compared by identity unless
 * an implementation defines equality.
 */
public interface DispatchKey {
}
