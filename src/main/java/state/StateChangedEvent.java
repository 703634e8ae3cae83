package state;

/**
 * The application state changed; listeners re-read it and re-apply what depends on it.
 */
public class StateChangedEvent implements StateEvent {
}
