package state;

/**
 * An event of the application state that managed configurations depend on.
 */
public interface StateEvent {
}
