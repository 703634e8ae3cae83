/*
 * Holds a hash and renders it as an XML command element whose name the caller supplies; parseXml
 * reads nothing.
 */
package unnamed;

import com.google.common.io.BaseEncoding;

import org.w3c.dom.Node;

public final class HashCommand extends XmlCommand {
    private String hash = "";

    @Override
    public final void parseXml(Node node) {
    }

    @Override
    public final String convert(String commandName) {
        StringBuffer stringBuffer = new StringBuffer();
        // Until updateHash has run, the hash element is empty.
        stringBuffer.append("<").append(commandName).append(" xsi:type=\"aklwngt:CmdHash\">");
        stringBuffer.append("<hash xsi:type=\"xsd:base64Binary\">").append(this.hash).append("</hash>");
        stringBuffer.append("</").append(commandName).append(">");
        return stringBuffer.toString();
    }

    public final void updateHash(int hashValue) {
        // The int is turned into bytes by AppUtils.toBytes and stored as Base64 text, replacing
        // any earlier value.
        this.hash = BaseEncoding.base64().encode(AppUtils.toBytes(hashValue));
    }
}
