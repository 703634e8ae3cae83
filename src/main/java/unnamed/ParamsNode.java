/*
 * Holds a list of NameValue items together with an integer checksum and a binfmt string. parse
 * fills an instance from a DOM node's children. toXml writes the same three parts back as
 * checksum, binfmt and a node element that wraps one item per entry. serializeForHash turns them
 * into hash input. The items Vector holds raw objects, and both output methods cast each element
 * to NameValue.
 */
package unnamed;

import com.google.common.base.Strings;
import com.dorrarex.components.utils.StringUtils;

import java.io.IOException;
import java.util.Vector;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

@SuppressWarnings("unchecked")
public final class ParamsNode implements Hashable {
	private int checksum = 0;
	private String binfmt = "";

	/**
	 * Callers must add only NameValue objects; toXml and serializeForHash cast every element and
	 * fail on anything else.
	 */
	public Vector items = new Vector();

	@Override
	public final byte[] serializeForHash() throws IOException {
		Vector v = new Vector();
        // The item count comes first, then each item's own hash bytes, then checksum and binfmt;
        // changing this order changes every resulting hash.
        int n = items.size();
        v.addElement(new Integer(n));
        for (int i = 0; i < n; i++) {
            v.addElement(((NameValue) this.items.elementAt(i)).serializeForHash());
        }
        v.addElement(new Integer(this.checksum));
        v.addElement(this.binfmt);
        return AppUtils.serializeToBytes(v);
	}

	
	/**
	 * Returns null for a null node or one without a name. Otherwise returns an instance in which
	 * any absent child element leaves its default: checksum 0, binfmt empty, no items.
	 */
	public static ParamsNode parse(Node node) {
		ParamsNode paramsNode = null;
        if ((node != null) && (node.getNodeName() != null)) {
            paramsNode = new ParamsNode();
            NodeList nodeList = node.getChildNodes();
            for (int i = 0; i < nodeList.getLength(); i++) {
                Node currentNode = nodeList.item(i);
                if ("node".equals(currentNode.getNodeName())) {
                    NodeList child = currentNode.getChildNodes();
                    // Each node element replaces the list, so when several node children appear
                    // only the items of the last one remain.
                    paramsNode.items.removeAllElements();
                    for (int j = 0; j < child.getLength(); j++) {
                        Node childNode = child.item(j);
                        if ("item".equals(childNode.getNodeName())) {
                            NameValue nameValue = NameValue.parse(childNode);
                            paramsNode.items.addElement(nameValue);
                        }
                    }
                } else if ("checksum".equals(currentNode.getNodeName())) {
                    String checksum = AppUtils.getNodeText(currentNode);
                    // Missing or empty text leaves checksum at 0; non-numeric text throws
                    // NumberFormatException from Integer.parseInt, which parse does not catch.
                    paramsNode.checksum = (checksum == null || Strings.isNullOrEmpty(checksum)) ? 0 : Integer.parseInt(checksum);
                } else if ("binfmt".equals(currentNode.getNodeName())) {
                    paramsNode.binfmt = AppUtils.getNodeText(currentNode);
                }
            }
        }
        return paramsNode;
	}
	
    /**
     * With a null nodeName there is no wrapping element, only the checksum, binfmt and node
     * elements in sequence; otherwise they sit inside nodeName typed as param:params.
     */
    public final String toXml(String nodeName) {
    	StringBuffer xmlBuilder = new StringBuffer();
        if (nodeName != null) {
            xmlBuilder.append("<").append(nodeName).append(" xsi:type=\"param:params\">");
        }
        xmlBuilder.append("<checksum>").append(this.checksum).append("</checksum>");
        xmlBuilder.append("<binfmt>").append(StringUtils.escapeXml(this.binfmt)).append("</binfmt>");
        xmlBuilder.append("<node>");
        int size = this.items.size();
        for (int i = 0; i < size; ++i) {
            NameValue kmsNameValue = (NameValue) this.items.elementAt(i);
            StringBuilder xmlItem = new StringBuilder();
            xmlItem.append("<").append("item").append(">");
            xmlItem.append("<name>").append(StringUtils.escapeXml(kmsNameValue.name)).append("</name>");
            xmlItem.append("<value>");
            // The name is escaped directly, while the value is rendered by AppUtils.toXmlElement
            // inside a data element.
            xmlItem.append(AppUtils.toXmlElement("data", kmsNameValue.value));
            xmlItem.append("</value>");
            xmlItem.append("</").append("item").append(">");
            xmlBuilder.append(xmlItem.toString());
        }
        xmlBuilder.append("</node>");
        if (nodeName != null) {
        	xmlBuilder.append("</").append(nodeName).append(">");
        }
        return xmlBuilder.toString();
    }
}
