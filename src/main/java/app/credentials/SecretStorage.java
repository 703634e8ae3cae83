package app.credentials;

/**
 * Storage of the secrets the credentials are protected with.
 */
public interface SecretStorage {
}
