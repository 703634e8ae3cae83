/*
 * Reads certificate data from incoming XML into a CertificateData object; the command is
 * receive-only, since convert always throws.
 */
package unnamed;

import com.google.common.base.Strings;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public final class CertInfoCommand extends XmlCommand {
    /**
     * Stays null when the node has no cert-info child.
     */
    public CertificateData certInfo;

    @Override
    public final void parseXml(Node doc) {
        // doc must be non-null; unlike AppInfoCommand, there is no null check.
        NodeList certInfoList = doc.getChildNodes();
        for (int a = 0, max = certInfoList.getLength(); a<max; ++a) {
            Node item = certInfoList.item(a);
            // Each cert-info child creates a new object, so with several the last one wins and
            // earlier data is dropped.
            if ("cert-info".equals(item.getNodeName())) {
                NodeList childNodes = item.getChildNodes();
                this.certInfo = new CertificateData();
                for (int a2 = 0, max2 = childNodes.getLength(); a2<max2; ++a2) {
                    Node childNode = childNodes.item(a2);
                    if ("cert-type".equals(childNode.getNodeName())) {
                        String certType = AppUtils.getNodeText(childNode);
                        // Missing or empty text gives 0; text that is not an integer makes
                        // Integer.parseInt throw NumberFormatException.
                        certInfo.certType = !Strings.isNullOrEmpty(certType) ? Integer.parseInt(certType) : 0;
                    } else if ("cert-public".equals(childNode.getNodeName())) {
                        certInfo.publicCert = AppUtils.getNodeText(childNode);
                    } else if ("cert-private".equals(childNode.getNodeName())) {
                        certInfo.privateKey = AppUtils.getNodeText(childNode);
                    }
                }
            }
        }
    }

    @Override
    public final String convert(String commandType) {
        throw new UnsupportedOperationException("This command should not be serialized to xml");
    }
}
