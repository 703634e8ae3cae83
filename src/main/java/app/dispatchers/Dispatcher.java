package app.dispatchers;

/**
 * A dispatcher registered under a {@link DispatchKey}; a child registry may share its parent's.
 */
public interface Dispatcher {
}
