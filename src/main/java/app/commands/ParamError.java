package app.commands;

import app.dispatch.ErrorLocation;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * The error the administration server returned for a request: its code, where it arose and its
 * message, with the data to localize the message.
 */
public class ParamError {
    public int code;
    public String module;
    public String file;
    public int line;
    public String message;
    public ErrorLocation location;

    public final int getCode() {
        return code;
    }

    /**
     * Reads an oError node: its code, module, file, line and message children and the locData
     * child with the format id, format and module. Unknown children are skipped.
     */
    public static ParamError parse(Node node) {
        ParamError error = new ParamError();
        NodeList fields = node.getChildNodes();
        for (int i = 0; i < fields.getLength(); i++) {
            Node field = fields.item(i);
            String name = field.getNodeName();
            if ("code".equals(name)) {
                error.code = parseInt(field);
            } else if ("module".equals(name)) {
                error.module = field.getTextContent();
            } else if ("file".equals(name)) {
                error.file = field.getTextContent();
            } else if ("line".equals(name)) {
                error.line = parseInt(field);
            } else if ("message".equals(name)) {
                error.message = field.getTextContent();
            } else if ("locData".equals(name)) {
                ErrorLocation location = new ErrorLocation(1);
                NodeList locFields = field.getChildNodes();
                for (int j = 0; j < locFields.getLength(); j++) {
                    Node locField = locFields.item(j);
                    if ("format_id".equals(locField.getNodeName())) {
                        location.formatId = parseInt(locField);
                    } else if ("format".equals(locField.getNodeName())) {
                        location.format = locField.getTextContent();
                    } else if ("locmodule".equals(locField.getNodeName())) {
                        location.locModule = locField.getTextContent();
                    }
                }
                error.location = location;
            }
        }
        return error;
    }

    /**
     * The error as XML inside an element of the given name, with the same children that parse
     * reads; null fields are left out.
     */
    public String toXml(String tagName) {
        StringBuilder xml = new StringBuilder();
        xml.append('<').append(tagName).append('>');
        xml.append("<code>").append(code).append("</code>");
        appendText(xml, "module", module);
        appendText(xml, "file", file);
        xml.append("<line>").append(line).append("</line>");
        appendText(xml, "message", message);
        if (location != null) {
            xml.append("<locData>");
            xml.append("<format_id>").append(location.formatId).append("</format_id>");
            appendText(xml, "format", location.format);
            appendText(xml, "locmodule", location.locModule);
            xml.append("</locData>");
        }
        xml.append("</").append(tagName).append('>');
        return xml.toString();
    }

    private static void appendText(StringBuilder xml, String name, String value) {
        if (value != null) {
            xml.append('<').append(name).append('>')
                    .append(value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"))
                    .append("</").append(name).append('>');
        }
    }

    private static int parseInt(Node node) {
        String text = node.getTextContent();
        try {
            return text == null ? 0 : Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    @Override
    public String toString() {
        return "ParamError{code=" + code + ", module=" + module + ", file=" + file + ", line=" + line
                + ", message=" + message + "}";
    }
}
