package app.adminkit;

/**
 * The reserve certificate of the administration server: its chain as Base64 text and the weak
 * hash the server gave for it.
 */
public final class ReserveCertificateData {
    public final String certificateChain;
    public final String weakHash;

    public ReserveCertificateData(String certificateChain, String weakHash) {
        this.certificateChain = certificateChain;
        this.weakHash = weakHash;
    }
}
