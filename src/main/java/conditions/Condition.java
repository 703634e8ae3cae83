package conditions;

/**
 * Decides whether a step (of the first-run wizard, for one) is to be taken now.
 */
public interface Condition {
    boolean isValid();
}
