/*
 * Reads certificate entries from an incoming command node; the command is input-only and refuses
 * XML serialization. Each cert-info child produces one CertificateEntry, appended to the
 * certificates list. Public and private key text is base64-decoded through the processor taken
 * from the component holder when the command is created.
 */
package app.commands;

import com.google.common.base.Charsets;
import com.evvania.libadminkit.Certificate;
import com.evvania.libadminkit.CertificateEntry;

import java.util.ArrayList;

import app.di.ComponentHolder;
import app.util4.AppUtils;
import app.util5.CommonUtils;
import codec.Base64Codec;
import codec.Base64Processor;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public final class CertificatesCommand extends AppUtils {
    public final ArrayList certificates = new ArrayList();
    /**
     * Fetched once per instance at construction. processNode casts it to Base64Codec, so the
     * component must supply that implementation or decoding throws ClassCastException.
     */
    public final Base64Processor cipher = ComponentHolder.instance.getComponent().getBase64Processor();

    @Override
    public final String toXml(String str) {
        throw new UnsupportedOperationException("This command should not be serialized to xml");
    }

    @Override
    public final void processNode(Node node) {
        // Entries are only appended, never cleared, so calling processNode twice on the same
        // instance keeps both sets.
        NodeList childNodes = node.getChildNodes();
        for (int i = 0; i < childNodes.getLength(); i++) {
            Node item = childNodes.item(i);
            if ("cert-info".equals(item.getNodeName())) {
                ArrayList<CertificateEntry> arrayList = this.certificates;
                NodeList nodeList = item.getChildNodes();
                // These defaults stay when a child is missing: the type stays Unknown and the tag
                // or keys stay null, yet the entry is still added. A repeated child overwrites the
                // earlier value, so the last one wins.
                Certificate.Type type = Certificate.Type.Unknown;
                String tag = null;
                String publicKey = null;
                String privateKey = null;
                int i2 = 0;
                while (i2 < nodeList.getLength()) {
                    Node child = nodeList.item(i2);
                    if ("cert-type".equals(child.getNodeName())) {
                        type = Certificate.Type.getById(CommonUtils.parseXmlInt(child));
                    } else if ("cert-public".equals(child.getNodeName())) {
                        // The decoded bytes are turned back into text as UTF-8.
                        publicKey = new String(((Base64Codec) this.cipher).decode(CommonUtils.getNodeText(child), 2), Charsets.UTF_8);
                    } else if ("cert-private".equals(child.getNodeName())) {
                        privateKey = new String(((Base64Codec) this.cipher).decode(CommonUtils.getNodeText(child), 2), Charsets.UTF_8);
                    } else if ("cert-tag".equals(child.getNodeName())) {
                        tag = CommonUtils.getNodeText(child);
                    }
                    i2++;
                }
                // Every entry is marked as delivered through the security center server channel,
                // whatever its content.
                arrayList.add(new CertificateEntry(type, tag, publicKey, privateKey, Certificate.DistributionChannel.SecurityCenterServer));
            }
        }
    }
}
