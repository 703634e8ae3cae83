/*
 * Handles push registration. parseXml reads the sender id from incoming XML, and convert writes it
 * together with the device registration id that callers set in deviceRegId.
 */
package unnamed;

import android.text.TextUtils;

import com.dorrarex.components.utils.StringUtils;
import com.evvania.libadminkit.cmdprocess.CommandProcessException;

import org.w3c.dom.Node;

public final class GcmRegistrationCommand extends XmlCommand {
    public String deviceRegId;
    public String senderId;

    @Override
    public final void parseXml(Node doc) throws CommandProcessException {
        if (doc != null) {
            Node node = doc.getFirstChild();
            // Text and other non-element nodes are skipped, so only the first element child is
            // checked.
            while (node != null && node.getNodeType() != Node.ELEMENT_NODE) {
                node = node.getNextSibling();
            }
            if (node != null && node.getNodeName().equals("gcm-sender-id")) {
                this.senderId = AppUtils.getNodeText(node);
            } else {
                // Any other first element, or none at all, throws.
                throw new CommandProcessException("Unexpected node name!");
            }
        } else {
            throw new CommandProcessException("Node is null!");
        }
    }

    @Override
    public final String convert(String commandType) {
        String output = null;
        // A null or empty deviceRegId makes convert return null instead of XML.
        if (!TextUtils.isEmpty(this.deviceRegId)) {
            StringBuilder xmlString = new StringBuilder();

            xmlString.append("<").append(commandType).append(">");
            xmlString.append(StringUtils.wrapInTags(this.senderId, "gcm-sender-id"));
            xmlString.append(StringUtils.wrapInTags(this.deviceRegId, "gcm-device-reg-id"));
            xmlString.append("</").append(commandType).append(">");

            output = xmlString.toString();
        }

        return output;
    }
}
