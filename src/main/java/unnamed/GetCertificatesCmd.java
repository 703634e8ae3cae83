package unnamed;

import com.evvania.libadminkit.cmdprocess.CommandProcessException;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Asks the server for the device's certificate with the user's domain login. The certificate
 * comes in the data element of oNextCommand; {@link #certificates} stays null when there is none.
 */
public final class GetCertificatesCmd extends SoapRequest {
    public Certificates certificates;

    public GetCertificatesCmd() {
        super("aklwngt:GetCertificates", "aklwngt:GetCertificatesResponse");
    }

    @Override
    protected final void processResult(Node node) throws CommandProcessException {
        if (!"oNextCommand".equals(node.getNodeName())) {
            return;
        }
        NodeList children = node.getChildNodes();
        for (int i = 0; i < children.getLength(); i++) {
            Node child = children.item(i);
            if ("data".equals(child.getNodeName())) {
                CertInfoCommand info = new CertInfoCommand();
                info.parseXml(child);
                if (info.certInfo != null) {
                    Certificates received = new Certificates();
                    received.certificate = info.certInfo;
                    this.certificates = received;
                }
            }
        }
    }

    /** The certificates block of the answer. */
    public static final class Certificates {
        public CertificateData certificate;
    }
}
