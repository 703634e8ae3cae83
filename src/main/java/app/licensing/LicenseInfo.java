/*
 * Reads license fields from a JSON object carried by a holder, filling each field from its key or
 * from a default when the key is absent.
 */
package app.licensing;

import mdm.samsung.DateParser;

import com.norsavia.secureinput.widget.MultiTypeHolder;

import org.json.JSONObject;

public final class LicenseInfo {
    public final long endDate;
    public final int endDateType;
    public final int graceTerm;
    public final String providerUrl;
    public final int state;
    public final int stateReason;

    public LicenseInfo(MultiTypeHolder kscSerializable) {
        // The holder's value must be a JSONObject; any other type makes this cast throw
        // ClassCastException.
        JSONObject jSONObject = (JSONObject) kscSerializable.value;
        // A missing EndDate yields null, which is passed to DateParser.parse unchanged.
        this.endDate = DateParser.parse(jSONObject.optString("EndDate", null));
        this.endDateType = jSONObject.optInt("EndDateType", 0);
        this.providerUrl = jSONObject.optString("ProviderUrl", "");
        this.graceTerm = jSONObject.optInt("GraceTerm", 0);
        this.state = jSONObject.optInt("State", 0);
        this.stateReason = jSONObject.optInt("StateReason", 0);
    }
}
