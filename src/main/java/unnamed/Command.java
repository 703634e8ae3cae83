package unnamed;

import com.evvania.libadminkit.cmdprocess.CommandProcessException;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * A command of the administration server (kmscommand): its code and the payload that goes with
 * it. A processor answers a command with another one, the server sends the next one back.
 */
public class Command {
    public int code;
    public XmlCommand data;

    /**
     * Reads a command node: its "code" child gives the code, its "data" child is read into the
     * payload class of that code (no payload for codes that carry none).
     */
    public static Command parse(final Node node) throws CommandProcessException {
        final Command command = new Command();
        Node dataNode = null;
        final NodeList children = node.getChildNodes();
        for (int i = 0; i < children.getLength(); i++) {
            final Node child = children.item(i);
            final String name = localName(child);
            if ("code".equals(name)) {
                final String text = child.getTextContent();
                try {
                    command.code = text == null ? 0 : Integer.parseInt(text.trim());
                } catch (NumberFormatException e) {
                    throw new CommandProcessException("Bad command code: " + text);
                }
            } else if ("data".equals(name)) {
                dataNode = child;
            }
        }
        final XmlCommand payload = newPayload(command.code);
        if (payload != null && dataNode != null) {
            payload.parseXml(dataNode);
            command.data = payload;
        }
        return command;
    }

    private static XmlCommand newPayload(final int code) {
        switch (code) {
            case 2:
            case 3:
                return new DtoCommand();
            case 4:
                return new CmdTypesInfo();
            case 7:
                return new com.evvania.libadminkit.proxy.CmdSms();
            case 8:
                return new CmdSmsStatusIds();
            case 11:
                return new CustomCommandsCommand();
            case 12:
                return new CustomCommandStatusCommand();
            case 13:
                return new GcmRegistrationCommand();
            default:
                return null;
        }
    }

    private static String localName(final Node node) {
        final String name = node.getNodeName();
        if (name == null) {
            return null;
        }
        final int colon = name.indexOf(':');
        return colon < 0 ? name : name.substring(colon + 1);
    }

    @Override
    public String toString() {
        return "Command{code=" + code + ", data=" + data + '}';
    }
}
