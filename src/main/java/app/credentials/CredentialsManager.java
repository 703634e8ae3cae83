package app.credentials;

/**
 * Manages the credentials the app stores for its profiles.
 */
public final class CredentialsManager {
}
