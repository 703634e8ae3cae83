package unnamed;

import com.evvania.libadminkit.cmdprocess.CommandProcessException;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A command payload read as a tree of values (settings and policies): an element with child
 * elements becomes a map of them, a repeated child a list, any other element its text.
 */
public class DtoCommand extends XmlCommand {
    private Map<String, Object> values = new LinkedHashMap<>();

    @Override
    public void parseXml(final Node node) throws CommandProcessException {
        if (node == null) {
            throw new CommandProcessException("No data to read");
        }
        this.values = readMap(node);
    }

    /** The values read, as the data transfer object of the command. */
    public Map<String, Object> toDto() {
        return values;
    }

    @Override
    public String convert(final String commandType) {
        final StringBuilder xml = new StringBuilder();
        xml.append('<').append(commandType).append('>');
        appendMap(xml, values);
        xml.append("</").append(commandType).append('>');
        return xml.toString();
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> readMap(final Node node) {
        final Map<String, Object> map = new LinkedHashMap<>();
        final NodeList children = node.getChildNodes();
        for (int i = 0; i < children.getLength(); i++) {
            final Node child = children.item(i);
            if (child.getNodeType() != Node.ELEMENT_NODE) {
                continue;
            }
            final String name = child.getNodeName();
            final Object value = hasElements(child) ? readMap(child) : child.getTextContent();
            final Object previous = map.get(name);
            if (previous == null) {
                map.put(name, value);
            } else if (previous instanceof List) {
                ((List<Object>) previous).add(value);
            } else {
                final List<Object> list = new ArrayList<>();
                list.add(previous);
                list.add(value);
                map.put(name, list);
            }
        }
        return map;
    }

    private static boolean hasElements(final Node node) {
        final NodeList children = node.getChildNodes();
        for (int i = 0; i < children.getLength(); i++) {
            if (children.item(i).getNodeType() == Node.ELEMENT_NODE) {
                return true;
            }
        }
        return false;
    }

    @SuppressWarnings("unchecked")
    private static void appendMap(final StringBuilder xml, final Map<String, Object> map) {
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            final List<Object> items = entry.getValue() instanceof List
                    ? (List<Object>) entry.getValue() : java.util.Collections.singletonList(entry.getValue());
            for (Object item : items) {
                xml.append('<').append(entry.getKey()).append('>');
                if (item instanceof Map) {
                    appendMap(xml, (Map<String, Object>) item);
                } else if (item != null) {
                    xml.append(AppUtils.escapeXml(String.valueOf(item)));
                }
                xml.append("</").append(entry.getKey()).append('>');
            }
        }
    }
}
