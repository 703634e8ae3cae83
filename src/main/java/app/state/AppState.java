package app.state;

/**
 * The licence and agreement state that decides whether the web filter may run.
 */
public interface AppState {
}
