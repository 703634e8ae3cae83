package app.collections;

/**
 * Decides for each descriptor of a walk whether it is the one searched for.
 */
public interface DescriptorProcessor {

    boolean test(Object descriptor);
}
