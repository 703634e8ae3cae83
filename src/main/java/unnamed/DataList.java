package unnamed;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.util.Vector;

/**
 * An array parameter (xsi:type param:arrayvalue): its {@link DataItem}s in order, each written as
 * an item element with its own xsi:type.
 */
public final class DataList {
    public Vector items = new Vector();

    /** Reads the item children of an array node; null for a null or nameless node. */
    @SuppressWarnings("unchecked")
    public static DataList parseItems(final Node node) {
        if (node == null || node.getNodeName() == null) {
            return null;
        }
        final DataList list = new DataList();
        final NodeList children = node.getChildNodes();
        for (int i = 0; i < children.getLength(); i++) {
            final Node child = children.item(i);
            if ("item".equals(child.getNodeName())) {
                final DataItem item = new DataItem();
                item.value = AppUtils.readTypedValue(child);
                list.items.addElement(item);
            }
        }
        return list;
    }

    /**
     * The items as XML. With a null nodeName only the item elements are produced, for the caller
     * to wrap.
     */
    public final String toXml(final String nodeName) {
        final StringBuilder xml = new StringBuilder();
        if (nodeName != null) {
            xml.append('<').append(nodeName).append(" xsi:type=\"param:arrayvalue\">");
        }
        for (int i = 0; i < items.size(); i++) {
            xml.append(AppUtils.toXmlElement("item", ((DataItem) items.elementAt(i)).value));
        }
        if (nodeName != null) {
            xml.append("</").append(nodeName).append('>');
        }
        return xml.toString();
    }

    @Override
    public String toString() {
        return "DataList" + items;
    }
}
