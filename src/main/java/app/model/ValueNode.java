package app.model;

/**
 * A node of a parsed value tree.
 */
public interface ValueNode {
}
