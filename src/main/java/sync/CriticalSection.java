package sync;

/**
 * Work that runs while the store's guard is held, so that no other guarded work runs at the same
 * time; it returns the result of the work.
 */
public interface CriticalSection {
    Object execute();
}
