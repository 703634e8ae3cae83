package unnamed;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.util.Vector;

/**
 * The event types the server subscribes to (command 4): the names listed under typesInfo,
 * typesWarning, typesError and typesCritical, in document order.
 */
public final class CmdTypesInfo extends XmlCommand {
    public final Vector<String> types = new Vector<>();

    @Override
    public final void parseXml(final Node node) {
        if (node == null || node.getNodeName() == null) {
            return;
        }
        types.removeAllElements();
        final NodeList children = node.getChildNodes();
        for (int i = 0; i < children.getLength(); i++) {
            final String name = children.item(i).getNodeName();
            if ("typesInfo".equals(name) || "typesWarning".equals(name)
                    || "typesError".equals(name) || "typesCritical".equals(name)) {
                final NodeList entries = children.item(i).getChildNodes();
                for (int j = 0; j < entries.getLength(); j++) {
                    if (entries.item(j).getNodeType() == Node.ELEMENT_NODE) {
                        types.addElement(AppUtils.getNodeText(entries.item(j)));
                    }
                }
            }
        }
    }

    @Override
    public final String convert(final String commandType) {
        // Received only, never sent back.
        return null;
    }
}
