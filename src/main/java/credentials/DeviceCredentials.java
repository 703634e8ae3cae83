package credentials;

/**
 * The credentials a device signs in with: its id and password.
 */
public interface DeviceCredentials {
    String getDeviceId();

    String getPassword();
}
