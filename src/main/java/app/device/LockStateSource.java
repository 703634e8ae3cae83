package app.device;

/**
 * The clock the unlock warning measures its window by.
 */
public interface LockStateSource {
}
