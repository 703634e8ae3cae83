/*
 * Collects message texts from the "typesInfo", "typesWarning", "typesError" and "typesCritical"
 * children into one vector, where the severity is not kept. The vector is emptied at the start of
 * each read, and toXml gives null.
 */
package app.commands;

import java.util.Vector;

import app.util4.AppUtils;
import app.util5.CommonUtils;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public final class TypesInfoCommand extends AppUtils {
    public final Vector typesMessages;

    public TypesInfoCommand() {
        this.typesMessages = new Vector();
    }

    @Override
    public final void processNode(Node node) {
        if(node.getNodeName() != null) {
            Vector messages = this.typesMessages;
            // Clearing first means a second read replaces the messages instead of adding to them.
            messages.removeAllElements();
            NodeList children = node.getChildNodes();
            int index;
            for(index = 0; index < children.getLength(); ++index) {
                Node child = children.item(index);
                if(!"hash".equals(child.getNodeName())) {
                    if("typesInfo".equals(child.getNodeName()) || "typesWarning".equals(child.getNodeName()) || "typesError".equals(child.getNodeName()) || "typesCritical".equals(child.getNodeName())) {
                        NodeList entries = child.getChildNodes();
                        for(int entryIndex = 0; entryIndex < entries.getLength(); ++entryIndex) {
                            // Each child node of a severity element adds one entry in document
                            // order, whatever its own name.
                            messages.addElement(CommonUtils.getNodeText(entries.item(entryIndex)));
                        }

                        entries.getLength();
                    }
                }
            }
        }
    }

    @Override
    public final String toXml(String commandName) {
        return null;
    }
}
