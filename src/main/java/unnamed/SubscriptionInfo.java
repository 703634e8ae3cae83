/*
 * Reads subscription terms from a JSON object. The end date text is converted with
 * SharedUtils.iso8601TimeToMillis, numeric fields default to 0 and providerUrl defaults to null.
 */
package unnamed;

import com.dorrarex.components.utils.SharedUtils;

import org.json.JSONObject;

public final class SubscriptionInfo {

	public String providerUrl;
	public long endDate;
	public int endDateType;
	public int graceTerm;
	public int state;
	private int stateReason;

	public SubscriptionInfo(JSONObject obj) {
		endDate = SharedUtils.iso8601TimeToMillis(obj.optString("EndDate", null));
		endDateType = obj.optInt("EndDateType", 0);
		providerUrl = obj.optString("ProviderUrl", null);
		graceTerm = obj.optInt("GraceTerm", 0);
		state = obj.optInt("State", 0);
		stateReason = obj.optInt("StateReason", 0);
	}
}
