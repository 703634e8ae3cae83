package app.commands;

import app.util5.CommonUtils;

import java.util.ArrayList;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * A set of named values in the parameter format of the administration server:
 * {@code <node><name>key</name><data xsi:type="...">value</data></node>} per entry.
 */
public final class ParamParams {
    public final ArrayList<ParamEntry> nodes = new ArrayList<>();

    public void addNode(ParamEntry entry) {
        nodes.add(entry);
    }

    /** The value of the first entry with the name, or null. */
    public Object get(String name) {
        for (ParamEntry entry : nodes) {
            if (entry.name.equals(name)) {
                return entry.value;
            }
        }
        return null;
    }

    /**
     * Reads the "node" children of the element; other children are skipped. A node's last "data"
     * child gives its value.
     */
    public static ParamParams parse(Node element) {
        ParamParams params = new ParamParams();
        NodeList children = element.getChildNodes();
        for (int i = 0; i < children.getLength(); i++) {
            Node child = children.item(i);
            if (!"node".equals(child.getNodeName())) {
                continue;
            }
            String name = null;
            Object value = null;
            NodeList fields = child.getChildNodes();
            for (int j = 0; j < fields.getLength(); j++) {
                Node field = fields.item(j);
                if ("name".equals(field.getNodeName())) {
                    name = CommonUtils.getNodeText(field);
                } else if ("data".equals(field.getNodeName())) {
                    value = CommonUtils.parseTypedValue(field);
                }
            }
            if (name != null) {
                params.addNode(new ParamEntry(name, value));
            }
        }
        return params;
    }

    /**
     * The entries as XML, inside an element of the given name; with a null name the entries
     * alone.
     */
    public String toXml(String tagName) {
        StringBuilder xml = new StringBuilder();
        if (tagName != null) {
            xml.append('<').append(tagName).append(" xsi:type=\"param:params\">");
        }
        for (ParamEntry entry : nodes) {
            xml.append("<node><name>").append(escape(entry.name)).append("</name>")
                    .append(CommonUtils.toXmlData(entry.value)).append("</node>");
        }
        if (tagName != null) {
            xml.append("</").append(tagName).append('>');
        }
        return xml.toString();
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
