/*
 * Represents one licensing-status period parsed from JSON: a status and an optional end date.
 * Equality and hashing use exactly these two fields, so two periods with the same status and end
 * date compare equal.
 */
package unnamed;

import com.dorrarex.components.licensing.LicensingStatus;
import com.dorrarex.components.utils.SharedUtils;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public final class LicensePeriod {

	final LicensingStatus status;
	final Date endDate;

	public LicensePeriod(JSONObject obj) throws JSONException {
		// getString throws when the key is missing. A null result or the literal text "null" is
		// treated as a period with no end date.
		String endDtString = obj.getString("PeriodEndDateTime");

		if( endDtString == null || "null".equals(endDtString) ) endDate = null;
		else {
			long timeMillis = SharedUtils.iso8601TimeToMillis(endDtString);
			endDate = new Date(timeMillis);
		}

		status = LicensingStatus.convertFrom(obj.getString("LicensingStatus"));
	}

	@Override
	public final boolean equals( Object o ) {
		if (this == o) return true;
		if (!(o instanceof LicensePeriod)) return false;

		LicensePeriod that = (LicensePeriod) o;

		if ( (endDate == null ? that.endDate != null : !endDate.equals( that.endDate )) ) return false;
		if (status != that.status) return false;

		return true;
	}

	@Override
	public final int hashCode() {
		// Standard 31-multiplier combination, in which a null field contributes 0.
		int result = endDate != null ? endDate.hashCode() : 0;
		result = 31 * result + (status != null ? status.hashCode() : 0);
		return result;
	}

	@Override
	public final String toString() {
		return "LicensePeriod{" +
				"mEndDate=" + endDate +
				", mStatus=" + status +
				"}";
	}
}
