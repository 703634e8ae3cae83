/*
 * Converts between custom-command XML and Java objects in both directions. processNode clears
 * commands and requires the node's first child to be cc-args. It then builds one StatusEntry from
 * each child of that node, reading the cc-type, cc-args, cc-id, cc-sdp and cc-ice-candidate
 * children. Any other child name aborts with CommandProcessException. toXml works the other way,
 * writing each entry in statuses as a cc-status element and wrapping them in tagName.
 */
package app.commands;

import com.evvania.libadminkit.cmdprocess.CommandProcessException;
import com.evvania.libadminkit.proxy.CustomCommandStatus;
import com.evvania.libadminkit.proxy.WebRtcIceCandidate;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;

import app.util4.AppUtils;
import app.util5.CommonUtils;
import app.util5.StreamUtils;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public final class CustomCommandsCommand extends AppUtils {
    /**
     * Filled only by processNode, which empties it first; after a thrown exception it keeps the
     * entries built before the failure.
     */
    public final LinkedList commands = new LinkedList();
    /**
     * toXml casts each element to CustomCommandStatus, so any other element type throws
     * ClassCastException.
     */
    public final ArrayList statuses = new ArrayList();

    @Override
    public final String toXml(String tagName) {
        String xml;
        ArrayList arrayList = this.statuses;
        // With no statuses the result is null, not an empty wrapper element.
        if (arrayList.isEmpty()) {
            xml = null;
        } else {
            ArrayList arrayList2 = new ArrayList();
            new ArrayList();
            arrayList2.clear();
            // The loop walks a copy, so it reads a fixed snapshot of statuses.
            arrayList2.addAll(arrayList);
            StringBuilder sb = new StringBuilder();
            Iterator it = arrayList2.iterator();
            while (it.hasNext()) {
                sb.append(((CustomCommandStatus) it.next()).getXml("cc-status"));
            }
            xml = StreamUtils.wrapInTag(sb.toString(), tagName);
        }
        return xml;
    }

    @Override
    public final void processNode(Node node) throws CommandProcessException {
        LinkedList commandList = this.commands;
        commandList.clear();
        Node firstChild = node.getFirstChild();
        // getFirstChild returns a node of any type, so a whitespace text node placed before
        // cc-args fails this check. Siblings after the first child are never read.
        if (firstChild == null || !"cc-args".equals(firstChild.getNodeName())) {
            throw new CommandProcessException("Unexpected custom commands node structure!");
        }
        NodeList childNodes = firstChild.getChildNodes();
        for (int i = 0; i < childNodes.getLength(); i++) {
            Node item = childNodes.item(i);
            if (item == null) {
                throw new CommandProcessException("Unexpected custom command node structure!");
            }
            NodeList childNodes2 = item.getChildNodes();
            String id = null;
            String type = null;
            ParamParams parItem = null;
            String sdp = null;
            ArrayList<WebRtcIceCandidate> candidates = new ArrayList<>();
            // The device is locked unless the arguments say otherwise.
            boolean lockDevice = true;
            for (int i2 = 0; i2 < childNodes2.getLength(); i2++) {
                Node item2 = childNodes2.item(i2);
                if (item2 == null) {
                    throw new CommandProcessException("Unexpected custom command node structure!");
                }
                String nodeName = item2.getNodeName();
                if ("cc-type".equals(nodeName)) {
                    type = CommonUtils.getNodeText(item2);
                } else if ("cc-args".equals(nodeName)) {
                    // If several cc-args appear, the last one replaces parItem. lockDevice keeps
                    // the last LockDevice value seen across all of them.
                    parItem = ParamParams.parse(item2);
                    Iterator it = parItem.nodes.iterator();
                    while (it.hasNext()) {
                        ParamEntry entry = (ParamEntry) it.next();
                        if ("LockDevice".equals(entry.name)) {
                            // A value that is not a Boolean throws ClassCastException, and a null
                            // value throws NullPointerException on unboxing.
                            lockDevice = (Boolean) entry.value;
                        }
                    }
                } else if ("cc-id".equals(nodeName)) {
                    id = CommonUtils.getNodeText(item2);
                } else if ("cc-sdp".equals(nodeName)) {
                    sdp = CommonUtils.getNodeText(item2);
                } else if ("cc-ice-candidate".equals(nodeName)) {
                    // Candidates keep their document order.
                    candidates.add(WebRtcIceCandidate.fromXml(item2));
                } else {
                    throw new CommandProcessException("Unexpected node name!");
                }
            }
            // Fields whose tags were absent stay null; each child yields exactly one entry.
            commandList.add(new StatusEntry(id, type, lockDevice, parItem, sdp, candidates));
        }
    }
}
