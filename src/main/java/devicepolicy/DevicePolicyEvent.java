package devicepolicy;

/**
 * Tells the listeners of the endpoint events that the device policy set by the administration
 * server (password requirements, restrictions) changed.
 */
public final class DevicePolicyEvent {
}
