/*
 * Writes either a CmdHash or a CmdRestoreData element around the data string, picked by the type
 * passed to the constructor. processNode reads nothing.
 */
package app.commands;

import app.strings.StringUtils2;
import app.util.SharedHelpers;
import app.util4.AppUtils;

import org.w3c.dom.Node;

public final class RestoreDataCommand extends AppUtils {
    // 0: hash command, any other value: restore data command.
    public final int type;
    public String data;

    public RestoreDataCommand(int i) {
        this.type = i;
        // Type 1 leaves data null, while every other type starts with an empty string. The restore
        // path in toXml turns null into "" anyway.
        switch (this.type) {
            case 1:
                return;
            default:
                this.data = "";
                return;
        }
    }

    private final void readData(Node node) {
        switch (this.type) {
        }
    }

    private final void readHash(Node node) {
        switch (this.type) {
        }
    }

    @Override
    public final String toXml(String str) {
        switch (this.type) {
            case 0:
                // In the hash form, data is written unchanged as the hash text, with no null
                // check.
                return SharedHelpers.newBuilderStrings3("<", str, " xsi:type=\"aklwngt:CmdHash\"><hash xsi:type=\"xsd:base64Binary\">")
                        .append(this.data).append("</hash></")
                        .append(str).append(">").toString();
            default:
                // Null or empty data is replaced by an empty string and stored back in the field,
                // so the change remains after the call.
                if (StringUtils2.isNullOrEmpty(this.data)) {
                    this.data = "";
                }
                return SharedHelpers.newBuilderStrings3("<", str, " xsi:type=\"aklwngt:CmdRestoreData\"><pData2Save xsi:type=\"xsd:base64Binary\">")
                        .append(this.data).append("</pData2Save></").append(str).append('>').toString();
        }
    }

    @Override
    public final void processNode(Node node) {
        switch (this.type) {
        }
    }
}
