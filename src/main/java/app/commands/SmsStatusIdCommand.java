/*
 * Reads SMS id and recipient pairs from an answer into SmsStatusId entries. Each "item" element
 * under an "sms-status-id-array" first child gives one entry; writing this command as XML always
 * throws.
 */
package app.commands;

import java.util.ArrayList;

import app.util.SharedHelpers;
import app.util4.AppUtils;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public final class SmsStatusIdCommand extends AppUtils {
    public ArrayList statusIds;

    @Override
    public final void processNode(Node node) {
        ArrayList ids = new ArrayList();
        // The list is replaced on each call, so entries from an earlier read are dropped.
        this.statusIds = ids;
        Node firstChild = node.getFirstChild();
        // Only the first child is checked; if it is anything else, such as a whitespace text node,
        // the list stays empty.
        if(firstChild != null && "sms-status-id-array".equals(firstChild.getNodeName())) {
            NodeList items = firstChild.getChildNodes();
            int index;
            for(index = 0; index < items.getLength(); ++index) {
                Node item = items.item(index);
                if("item".equals(item.getNodeName())) {
                    NodeList fields = item.getChildNodes();
                    String recipient = null;
                    String smsId = recipient;
                    int fieldIndex;
                    for(fieldIndex = 0; fieldIndex < fields.getLength(); ++fieldIndex) {
                        Node field = fields.item(fieldIndex);
                        if("sms-id".equals(field.getNodeName())) {
                            // The value comes from the field's first child, so an empty "sms-id"
                            // element has no child to read; a repeated field keeps its last value.
                            smsId = field.getFirstChild().getNodeValue();
                        }
                        else if("sms-recipient".equals(field.getNodeName())) {
                            recipient = field.getFirstChild().getNodeValue();
                        }
                    }

                    // A missing id or recipient aborts the whole read, and entries already added
                    // stay in the list.
                    if(recipient == null || smsId == null) {
                        throw new IllegalArgumentException(SharedHelpers.concatStrings4("Failed to fully read sms status id; actual sms id = ", smsId, "; recipient = ", recipient));
                    }

                    SmsStatusId statusId = new SmsStatusId(smsId, recipient);
                    this.statusIds.add(statusId);
                }
            }
        }
    }

    @Override
    public final String toXml(String commandName) {
        throw new UnsupportedOperationException("This command should not be serialized");
    }
}
