/*
 * Parses the license body: usage start and expiration times, the two functional-mode codes,
 * optional license parameters and optional status periods.
 */
package unnamed;

import com.dorrarex.components.utils.SharedUtils;

import org.json.JSONException;
import org.json.JSONObject;

public final class LicenseInfo {

	public final long usageStartTime;
	public final long expirationTime;
	private int functionalModeAfterLicenseExpiration;
	public final int functionalModeAfterTicketExpiration;
	public final LicenseParameters parameters;
	private LicensePeriodList statusPeriods;

    public LicenseInfo( JSONObject root ) throws JSONException {
        this.usageStartTime = SharedUtils.iso8601TimeToMillis( root.optString("LicenseUsageStartTime", null) );
        this.functionalModeAfterLicenseExpiration = root.optInt( "FunctionalModeAfterLicenseExpiration", 0 );
        this.functionalModeAfterTicketExpiration = root.optInt( "FunctionalModeAfterTicketExpiration", 0 );
        this.expirationTime = SharedUtils.iso8601TimeToMillis( root.optString("LicenseExpirationTime", null) );

		// parameters stays null when the key is absent or does not hold a JSON object.
		JSONObject obj = root.optJSONObject("LicenseParameters");
		if( obj != null ) this.parameters = new LicenseParameters(obj);
		else this.parameters = null;

		// isNull covers both a missing key and a JSON null. Any other value that is not an array
		// makes getJSONArray throw, and that exception escapes the constructor.
		this.statusPeriods = root.isNull("LicensingStatusPeriods") ? null : new LicensePeriodList(root.getJSONArray("LicensingStatusPeriods"));
    }

}
