package app.device;

/**
 * Source of the device's lock state.
 */
public interface LockStateSource {
}
