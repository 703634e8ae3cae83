package commands;

import com.evvania.libadminkit.CertificateEntry;

/** The server asks to install the certificates it sends, in the order given. */
public final class InstallCertificatesCommand extends app.certs.FlowEvent implements Command {
    private final CertificateEntry[] certificates;

    public InstallCertificatesCommand(CertificateEntry[] certificates) {
        this.certificates = certificates.clone();
    }

    public CertificateEntry[] getCertificates() {
        return certificates.clone();
    }
}
