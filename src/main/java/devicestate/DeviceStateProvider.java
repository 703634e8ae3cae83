package devicestate;

/**
 * Source of the device's state (screen, lock, connectivity) for the lock-screen components.
 */
public interface DeviceStateProvider {
}
