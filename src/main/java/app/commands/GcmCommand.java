/*
 * Exchanges push-messaging registration data. toXml sends the sender id and the device
 * registration id. processNode reads only the sender id, from the first element child.
 */
package app.commands;

import com.evvania.libadminkit.cmdprocess.CommandProcessException;

import app.strings.StringUtils2;
import app.util4.AppUtils;
import app.util5.CommonUtils;
import app.util5.StreamUtils;

import org.w3c.dom.Node;

public final class GcmCommand extends AppUtils {
    public String regId;
    public String senderId;

    @Override
    public final String toXml(String str) {
        // Without a registration id, nothing is sent and the caller gets null.
        if (StringUtils2.isNullOrEmpty(this.regId)) {
            return null;
        }
        return "<" + str + ">" + StreamUtils.wrapInTag(this.senderId, "gcm-sender-id") + StreamUtils.wrapInTag(this.regId, "gcm-device-reg-id") + "</" + str + ">";
    }

    @Override
    public final void processNode(Node node) throws CommandProcessException {
        // Only the sender id is read.
        Node firstChild = node.getFirstChild();
        // Text and comment nodes before the first element are skipped, so surrounding whitespace
        // does not fail the name check below.
        while (firstChild != null && firstChild.getNodeType() != Node.ELEMENT_NODE) {
            firstChild = firstChild.getNextSibling();
        }
        if (firstChild == null || !"gcm-sender-id".equals(firstChild.getNodeName())) {
            throw new CommandProcessException("Unexpected node name!");
        }
        this.senderId = CommonUtils.getNodeText(firstChild);
    }
}
