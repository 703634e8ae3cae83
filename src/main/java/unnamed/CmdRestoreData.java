package unnamed;

import org.w3c.dom.Node;

/**
 * The backup the device keeps on the server, base64 encoded (command 10 and SaveRestoreData).
 */
public final class CmdRestoreData extends XmlCommand {
    public String data;

    @Override
    public final void parseXml(final Node node) {
        final String text = node == null ? null : AppUtils.getNodeText(node);
        this.data = text == null ? "" : text;
    }

    @Override
    public final String convert(final String commandType) {
        final String payload = data == null ? "" : data;
        return "<" + commandType + " xsi:type=\"aklwngt:CmdRestoreData\"><pData2Save xsi:type=\"xsd:base64Binary\">"
                + payload + "</pData2Save></" + commandType + ">";
    }
}
