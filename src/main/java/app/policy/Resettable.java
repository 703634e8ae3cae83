package app.policy;

/**
 * After reset the object must behave as if newly built.
 */
public interface Resettable {
    /**
     * Forget existing state.
     */
    void reset();
}
