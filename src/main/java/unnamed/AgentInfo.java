/*
 * Describes an agent's device, OS and locale in public fields and turns them into bytes for
 * hashing via AppUtils.serializeToBytes; callers fill the fields directly before asking for the
 * bytes.
 */
package unnamed;

import java.io.IOException;
import java.util.List;
import java.util.Vector;

public final class AgentInfo implements Hashable {
    public String agentVersion;
    public int flags;
    public String deviceModel;
    public String osVersion;
    public String deviceName;
    public byte deviceType;
    public byte osFamily;
    public String locale;
    public String timezone;
    public int version;
    public String userName;

    /**
     * Strings start empty rather than null, and version starts at 4.
     */
    public AgentInfo() {
        this.userName = "";
        this.agentVersion = "";
        this.deviceName = "";
        this.deviceModel = "";
        this.osVersion = "";
        this.locale = "";
        this.timezone = "";
        this.version = 4;
    }

    @Override
    public final byte[] serializeForHash() throws IOException {
        // The order is fixed, so reordering, adding or dropping entries changes the bytes and any
        // hash built on them. The byte fields widen with their sign, so a byte of -1 is stored as
        // -1.
        Vector serializableList = new Vector();
        serializableList.addElement(new Integer(this.version));
        serializableList.addElement(new Integer(this.deviceType));
        serializableList.addElement(new Integer(this.osFamily));
        serializableList.addElement(this.deviceName);
        serializableList.addElement(this.deviceModel);
        serializableList.addElement(this.osVersion);
        serializableList.addElement(this.locale);
        serializableList.addElement(this.agentVersion);
        serializableList.addElement(this.timezone);
        serializableList.addElement(new Integer(this.flags));
        serializableList.addElement(this.userName);
        return AppUtils.serializeToBytes((List)serializableList);
    }
}
