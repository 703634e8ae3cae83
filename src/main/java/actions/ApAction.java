package actions;

/**
 * Told which choice the user made in the default-browser dialog of the web filter.
 */
public interface ApAction {
}
