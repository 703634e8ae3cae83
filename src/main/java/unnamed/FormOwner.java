package unnamed;

/**
 * The form that holds an edit control whose text a watcher checks.
 */
public interface FormOwner {
}
