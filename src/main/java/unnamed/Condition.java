package unnamed;

/**
 * A condition a settings item depends on: while it is not met, the item is shown disabled.
 */
public interface Condition {
    boolean isMet();
}
