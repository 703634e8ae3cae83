package be;

/**
 * Picks the accessibility nodes that a search looks for, by the class name of the view.
 */
public interface NodeFilter {
    /** The class name the wanted nodes have, or null when none is set. */
    String getTargetClassName();
}
