package securestorage;

/**
 * Keeps secrets of the certificate store, such as key store passwords, protected on the device.
 */
public interface SecureStorage {
}
