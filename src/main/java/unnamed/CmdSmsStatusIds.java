package unnamed;

import app.commands.SmsStatusId;

import com.evvania.libadminkit.cmdprocess.CommandProcessException;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.util.ArrayList;
import java.util.Collection;

/**
 * The SMS messages whose delivery status the server asks for (command 8): one id and recipient
 * per item of the sms-status-id-array.
 */
public final class CmdSmsStatusIds extends XmlCommand {
    public Collection<SmsStatusId> statusIds = new ArrayList<>();

    @Override
    public final void parseXml(final Node node) throws CommandProcessException {
        final ArrayList<SmsStatusId> ids = new ArrayList<>();
        this.statusIds = ids;
        final NodeList arrays = node.getChildNodes();
        for (int a = 0; a < arrays.getLength(); a++) {
            final Node array = arrays.item(a);
            if (!"sms-status-id-array".equals(array.getNodeName())) {
                continue;
            }
            final NodeList items = array.getChildNodes();
            for (int i = 0; i < items.getLength(); i++) {
                final Node item = items.item(i);
                if (!"item".equals(item.getNodeName())) {
                    continue;
                }
                String smsId = null;
                String recipient = null;
                final NodeList fields = item.getChildNodes();
                for (int f = 0; f < fields.getLength(); f++) {
                    final Node field = fields.item(f);
                    if ("sms-id".equals(field.getNodeName())) {
                        smsId = field.getTextContent();
                    } else if ("sms-recipient".equals(field.getNodeName())) {
                        recipient = field.getTextContent();
                    }
                }
                if (smsId == null || recipient == null) {
                    throw new CommandProcessException("Failed to fully read sms status id; actual sms id = "
                            + smsId + "; recipient = " + recipient);
                }
                ids.add(new SmsStatusId(smsId, recipient));
            }
        }
    }

    @Override
    public final String convert(final String commandType) {
        throw new UnsupportedOperationException("This command should not be serialized");
    }
}
