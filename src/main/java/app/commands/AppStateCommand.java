/*
 * Holds one application state snapshot and turns it into two outputs. toXml writes an element with
 * a fixed xsi:type and child tags in a fixed order. serializeForHash turns the same values, apart
 * from hash, into a byte list. processNode ignores its input, so the fields must be assigned
 * directly before either output is built.
 */
package app.commands;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.util.SharedHelpers;
import app.util4.AppUtils;

import com.evvania.libadminkit.BinarySerializer;
import com.evvania.libadminkit.HashSerializable;

import org.w3c.dom.Node;

public final class AppStateCommand extends AppUtils implements HashSerializable {
    public int appState;
    public String basesDate;
    public String basesInstallDate;
    public int basesRecords;
    /**
     * Written into the XML but never added to the serializeForHash list.
     */
    public String hash;

    public String lastFullScan;
    public String lastUpdateTime;
    public int policyComplain;
    public int rtpState;

    @Override
    public final String toXml(String tagName) {
        // StringBuilder writes a null String field as the text "null", so unset dates still
        // produce their tags.
        StringBuilder sb = SharedHelpers.newBuilderStrings3("<", tagName, " xsi:type=\"aklwngt:CmdAppState\"><hash>").append(this.hash)
                .append("</hash><stateApp>");
        sb.append(this.appState);
        sb.append("</stateApp><stateRTP>");
        sb.append(this.rtpState);
        sb.append("</stateRTP><lastFullScan>");
        sb.append(this.lastFullScan);
        sb.append("</lastFullScan><lastUpdateTime>");
        sb.append(this.lastUpdateTime);
        sb.append("</lastUpdateTime><basesDate>");
        sb.append(this.basesDate);
        sb.append("</basesDate><basesInstallDate>");
        sb.append(this.basesInstallDate);
        sb.append("</basesInstallDate><basesRecords>");
        sb.append(this.basesRecords);
        sb.append("</basesRecords><policyComplain>");
        sb.append(this.policyComplain);
        sb.append("</policyComplain>");
        // The closing tag reuses tagName, so the element opened above is always closed with the
        // same name.
        sb.append("</");
        sb.append(tagName);
        sb.append(">");
        return sb.toString();
    }

    @Override
    public final void processNode(Node node) {
    }

    @Override
    public final byte[] serializeForHash() {
        // Values are added in a fixed order: appState, rtpState, the four date strings,
        // basesRecords, then policyComplain. Any null string is skipped rather than replaced with
        // a marker, so with all four strings null the list has four entries.
        List<Object> arrayList = new ArrayList<>();
        arrayList.add(this.appState);
        arrayList.add(this.rtpState);
        String str = this.lastFullScan;
        if (str != null) {
            arrayList.add(str);
        }
        String str2 = this.lastUpdateTime;
        if (str2 != null) {
            arrayList.add(str2);
        }
        String str3 = this.basesDate;
        if (str3 != null) {
            arrayList.add(str3);
        }
        String str4 = this.basesInstallDate;
        if (str4 != null) {
            arrayList.add(str4);
        }
        arrayList.add(this.basesRecords);
        arrayList.add(this.policyComplain);
        // The list is wrapped read-only before BinarySerializer receives it.
        return BinarySerializer.serializeList(Collections.unmodifiableList(arrayList));
    }
}
