package unnamed;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * One item of a {@link ParamsNode}: a parameter name and its value (an int, boolean, string,
 * {@link ParamsNode} or {@link DataList}, or any value whose text is sent).
 */
public final class NameValue implements Hashable {
    public String name;
    public Object value;

    public NameValue() {
    }

    public NameValue(String name, Object value) {
        this.name = name;
        this.value = value;
    }

    /**
     * Reads an item element: its name child and its value child, whose typed data element (or the
     * value element itself) gives the value. Returns null for a null node.
     */
    public static NameValue parse(Node node) {
        if (node == null) {
            return null;
        }
        NameValue nameValue = new NameValue();
        NodeList children = node.getChildNodes();
        for (int i = 0; i < children.getLength(); i++) {
            Node child = children.item(i);
            if ("name".equals(child.getNodeName())) {
                nameValue.name = AppUtils.getNodeText(child);
            } else if ("value".equals(child.getNodeName())) {
                Node data = null;
                NodeList valueChildren = child.getChildNodes();
                for (int j = 0; j < valueChildren.getLength(); j++) {
                    if ("data".equals(valueChildren.item(j).getNodeName())) {
                        data = valueChildren.item(j);
                        break;
                    }
                }
                nameValue.value = AppUtils.readTypedValue(data != null ? data : child);
            }
        }
        return nameValue;
    }

    /** The name, then the value's own bytes; a missing value counts as an empty string. */
    @Override
    public byte[] serializeForHash() throws IOException {
        List<Object> parts = new ArrayList<>();
        parts.add(name == null ? "" : name);
        parts.add(hashPart(value));
        return AppUtils.serializeToBytes(parts);
    }

    private static Object hashPart(Object value) throws IOException {
        if (value == null) {
            return "";
        }
        if (value instanceof Integer || value instanceof String || value instanceof Boolean
                || value instanceof Long || value instanceof Hashable) {
            return value;
        }
        if (value instanceof DataList) {
            List<Object> parts = new ArrayList<>();
            DataList list = (DataList) value;
            parts.add(list.items.size());
            for (int i = 0; i < list.items.size(); i++) {
                parts.add(hashPart(((DataItem) list.items.elementAt(i)).value));
            }
            return AppUtils.serializeToBytes(parts);
        }
        return String.valueOf(value);
    }

    @Override
    public String toString() {
        return name + "=" + value;
    }
}
