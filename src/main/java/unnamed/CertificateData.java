/*
 * Mutable record of a certificate type code and two strings for the public certificate and private
 * key, all three printed by toString.
 */
package unnamed;

public final class CertificateData {
    public int certType;

    public String publicCert;
    public String privateKey;

    @Override
    public final String toString() {
        return "Certificate{" +
                "mCertType=" + certType +
                ", mPublicCert='" + publicCert + '\'' +
                ", mPrivateKey='" + privateKey + '\'' +
                '}';
    }
}
