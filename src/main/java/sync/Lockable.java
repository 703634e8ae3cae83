package sync;

/**
 * Something that can be locked and unlocked again; calls come in pairs.
 */
public interface Lockable {
    void lock();

    void unlock();
}
