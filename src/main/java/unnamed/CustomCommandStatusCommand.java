/*
 * Exchanges custom command state in XML. parseXml collects the ids listed in an incoming
 * cc-status-id-array, while convert writes the statuses that callers put into the public list,
 * each as a cc-status element.
 */
package unnamed;

import com.dorrarex.components.utils.StringUtils;
import com.evvania.libadminkit.cmdprocess.CommandProcessException;
import com.evvania.libadminkit.proxy.CustomCommandStatus;

import java.util.ArrayList;
import java.util.Iterator;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public final class CustomCommandStatusCommand extends XmlCommand {
    /**
     * Holds CustomCommandStatus objects; getStatusesXml casts each element, so anything else
     * causes a ClassCastException.
     */
    public ArrayList statuses;
    public ArrayList ids;

    public CustomCommandStatusCommand() {
        this.statuses = new ArrayList();
        this.ids = new ArrayList();
    }

    @Override
    public final void parseXml(Node doc) {
        // The try lets the checked CommandProcessException leave through rethrow even though the
        // method declares no checked exceptions.
        try {
            Node statusIdArray = doc.getFirstChild();
            if (statusIdArray == null || !"cc-status-id-array".equals(statusIdArray.getNodeName())) {
                throw new CommandProcessException("Unexpected custom command ids node structure!");
            }
            // ids is cleared before validation, so a failure partway leaves it holding only the
            // ids read before the bad node.
            ArrayList nodes = this.ids;
            nodes.clear();

            NodeList ccStatusIds = statusIdArray.getChildNodes();
            int a = 0;

            while(a < ccStatusIds.getLength()) {
                Node item = ccStatusIds.item(a);
                Node ccStatusId = item.getFirstChild();

                // Each entry must have cc-id as its very first child, and a text node in that
                // position also fails this check.
                if (ccStatusId == null || !"cc-id".equals(ccStatusId.getNodeName())) {
                    throw new CommandProcessException("Unexpected custom command id node structure: node - " + doc + (ccStatusId != null ? ", name: " + ccStatusId.getNodeName() : ""));
                }

                nodes.add(AppUtils.getNodeText(ccStatusId));
                ++a;
            }
        } catch (Throwable throwable1) {
            throw rethrow(throwable1);
        }
    }

    @Override
    public final String convert(String commandType) {
        return StringUtils.wrapInTags(getStatusesXml(), commandType);
    }

    public final String getStatusesXml() {
        // Statuses are joined in list order with no separator; an empty list yields an empty
        // string.
        StringBuilder xml = new StringBuilder();

        for (Iterator iterator = this.statuses.iterator(); iterator.hasNext();) {
            CustomCommandStatus ccStatus = (CustomCommandStatus) iterator.next();
            xml.append(ccStatus.getXml("cc-status"));
        }

        return xml.toString();
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T {
        throw (T) t;
    }
}
