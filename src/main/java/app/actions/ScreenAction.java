package app.actions;

/**
 * The action a screen runs when the user confirms it.
 */
public interface ScreenAction {
    void execute();
}
