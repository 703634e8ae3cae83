/*
 * Parses a JSON array of status periods, keeping them in array order and indexing the end dates by
 * status.
 */
package unnamed;

import com.dorrarex.components.licensing.LicensingStatus;

import java.util.ArrayList;
import java.util.Date;
import java.util.EnumMap;

import org.json.JSONArray;
import org.json.JSONException;

public final class LicensePeriodList {

	private final ArrayList periods;
	private final EnumMap<LicensingStatus, Date> endDatesByStatus;

	LicensePeriodList(JSONArray statusPeriodsJsonArray) throws JSONException {
		periods = new ArrayList(statusPeriodsJsonArray.length());
		endDatesByStatus = new EnumMap(LicensingStatus.class);

		for( int i = 0; i < statusPeriodsJsonArray.length(); i++ ) {
			LicensePeriod period = new LicensePeriod(statusPeriodsJsonArray.getJSONObject(i));
			periods.add(period);
			// A repeated status overwrites the earlier entry. For example, A(end 1), B, A(end 2)
			// leaves A mapped to 2.
			endDatesByStatus.put(period.status, period.endDate);
		}

	}

}
