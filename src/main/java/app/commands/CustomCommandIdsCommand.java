/*
 * Moves custom-command data in two directions. toXml writes each stored status as a cc-status
 * element inside the caller's tag. processNode replaces ids with the cc-id texts from an incoming
 * cc-status-id-array. Any shape the parser does not expect raises CommandProcessException.
 */
package app.commands;

import com.evvania.libadminkit.cmdprocess.CommandProcessException;
import com.evvania.libadminkit.proxy.CustomCommandStatus;

import java.util.ArrayList;
import java.util.Iterator;

import app.util4.AppUtils;
import app.util5.CommonUtils;
import app.util5.StreamUtils;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public final class CustomCommandIdsCommand extends AppUtils {
    public final ArrayList statuses = new ArrayList();
    public final ArrayList ids = new ArrayList();

    @Override
    public final String toXml(String str) {
        StringBuilder sb = new StringBuilder();
        Iterator it = this.statuses.iterator();
        while (it.hasNext()) {
            sb.append(((CustomCommandStatus) it.next()).getXml("cc-status"));
        }
        return StreamUtils.wrapInTag(sb.toString(), str);
    }

    @Override
    public final void processNode(Node node) throws CommandProcessException {
        // getFirstChild returns nodes of any type, so a whitespace text node before
        // cc-status-id-array makes this check fail.
        Node firstChild = node.getFirstChild();
        if (firstChild == null || !"cc-status-id-array".equals(firstChild.getNodeName())) {
            throw new CommandProcessException("Unexpected custom command ids node structure!".toString());
        }
        ArrayList<String> arrayList = this.ids;
        // Cleared before parsing; if a later item throws, ids holds only the ids read before that
        // item.
        arrayList.clear();
        NodeList childNodes = firstChild.getChildNodes();
        for (int i = 0; i < childNodes.getLength(); i++) {
            Node item = childNodes.item(i);
            // Each item must begin with a cc-id element. For example, an item whose first child is
            // text puts the name "#text" in the message.
            Node firstChild2 = item.getFirstChild();
            if (firstChild2 == null) {
                throw new CommandProcessException(("Unexpected custom command id node structure: node - " + node + ", name: null").toString());
            } else if ("cc-id".equals(firstChild2.getNodeName())) {
                arrayList.add(CommonUtils.getNodeText(firstChild2));
            } else {
                throw new CommandProcessException(("Unexpected custom command id node structure: node - " + node + ", name: " + firstChild2.getNodeName()).toString());
            }
        }
    }
}
