package components;

/**
 * A component with no dependencies and no state, bound where a type is needed but nothing is
 * provided.
 */
public final class EmptyComponent {
}
