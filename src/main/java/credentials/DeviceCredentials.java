package credentials;

/**
 * The credentials a device signs in with: its id and password.
 */
public interface DeviceCredentials {
    String getDeviceId();

    String getPassword();

    /** The address of the server the device signs in to. */
    String getFirstValue();

    /** The name of the virtual server the device belongs to on that server. */
    String getSecondValue();
}
