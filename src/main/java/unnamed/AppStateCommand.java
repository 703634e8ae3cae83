/*
 * Reports application state. Callers set the fields through setters, convert writes them as a
 * CmdAppState XML element, and serializeForHash gives the bytes of the state fields via
 * AppUtils.serializeToBytes. The hash field appears in the XML but not in the hashed bytes, so
 * setting the hash does not change serializeForHash's output.
 */
package unnamed;

import java.io.IOException;
import java.util.List;
import java.util.Vector;

import org.w3c.dom.Node;

public final class AppStateCommand extends XmlCommand implements Hashable {
    /**
     * Has no default, so convert writes the text null until setHash is called.
     */
    private String hash;
    /**
     * State codes and basesRecords default to 0 until set.
     */
    private int stateApp;
    private int stateRtp;
    /**
     * The text fields start empty, so they serialize and print as empty rather than null.
     */
    private String lastFullScan = "";
    private String lastUpdateTime = "";
    private String basesDate = "";
    private String basesInstallDate = "";
    private int basesRecords;

    @Override
    public final String convert(String commandType) {
        StringBuffer output = new StringBuffer();
        output.append("<").append(commandType).append(" xsi:type=\"aklwngt:CmdAppState\">");
        output.append("<hash>").append(this.hash).append("</hash>");
        output.append("<stateApp>").append(this.stateApp).append("</stateApp>");
        output.append("<stateRTP>").append(this.stateRtp).append("</stateRTP>");
        output.append("<lastFullScan>").append(this.lastFullScan).append("</lastFullScan>");
        output.append("<lastUpdateTime>").append(this.lastUpdateTime).append("</lastUpdateTime>");
        output.append("<basesDate>").append(this.basesDate).append("</basesDate>");
        output.append("<basesInstallDate>").append(this.basesInstallDate).append("</basesInstallDate>");
        output.append("<basesRecords>").append(this.basesRecords).append("</basesRecords>");
        output.append("</").append(commandType).append(">");
        return output.toString();
    }

    @Override
    public final byte[] serializeForHash() throws IOException {
        // The seven values go in this fixed order; changing the order or the contents changes the
        // bytes.
        Vector serializableList = new Vector();
        serializableList.addElement(new Integer(this.stateApp));
        serializableList.addElement(new Integer(this.stateRtp));
        serializableList.addElement(this.lastFullScan);
        serializableList.addElement(this.lastUpdateTime);
        serializableList.addElement(this.basesDate);
        serializableList.addElement(this.basesInstallDate);
        serializableList.addElement(new Integer(this.basesRecords));
        return AppUtils.serializeToBytes((List)serializableList);
    }

    public final void setHash(String h) {
        this.hash = h;
    }

    /**
     * Incoming XML is ignored, and every field keeps its value.
     */
    @Override
    public final void parseXml(Node doc) {
    }

    public final void setStateApp(int st) {
        this.stateApp = st;
    }

    public final void setStateRtp(int st) {
        this.stateRtp = st;
    }

    public final void setLastFullScan(String s) {
        this.lastFullScan = s;
    }

    public final void setLastUpdateTime(String s) {
        this.lastUpdateTime = s;
    }

    public final void setBasesDate(String basesDate) {
        this.basesDate = basesDate;
    }

    public final void setBasesInstallDate(String basesInstallDate) {
        this.basesInstallDate = basesInstallDate;
    }

    public final void setBasesRecords(int basesRecords) {
        this.basesRecords = basesRecords;
    }
}
