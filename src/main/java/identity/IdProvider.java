package identity;

/**
 * Gives the id of this device, or null when it can't be read or is only zeros.
 */
public interface IdProvider {
    String getDeviceId();
}
