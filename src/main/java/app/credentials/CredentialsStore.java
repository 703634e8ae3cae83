package app.credentials;

/**
 * Credentials kept in the app's certificate storage.
 */
public final class CredentialsStore {
    public final CertificateStorage certificateStorage;

    public CredentialsStore(CertificateStorage certificateStorage) {
        this.certificateStorage = certificateStorage;
    }
}
