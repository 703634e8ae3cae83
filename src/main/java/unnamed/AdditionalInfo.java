/*
 * Reads a scheme number (0 when absent) and three optional arrays from a JSON object; an absent
 * array leaves its field null.
 */
package unnamed;

import org.json.JSONObject;

public final class AdditionalInfo {

	private int scheme;

	private int[] integers;
	private String strings[];
	private long dates[];

	public AdditionalInfo( JSONObject obj ) {
        scheme = obj.optInt("Scheme", 0);

		integers = LicenseEnvelope.getIntArray(obj, "Integers");
		strings = LicenseEnvelope.getStringArray(obj, "Strings");
		dates = LicenseEnvelope.getLongArray(obj, "Dates");
    }

}
