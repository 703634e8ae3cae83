/*
 * Pairs the parsed activation ticket with the parsed license body, and supplies the array readers
 * that AdditionalInfo uses. Each reader returns null when the key is missing or does not hold an
 * array.
 */
package unnamed;

import com.dorrarex.components.utils.SharedUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class LicenseEnvelope {

	public ActivationInfo activation = null;
	public LicenseInfo license = null;
	public int flags = 0;

	/**
	 * Elements go through optInt, so an element it cannot read as a number becomes 0.
	 */
	static int[] getIntArray(JSONObject parent, String name) {
		int[] array = null;
		JSONArray jsonArray = parent.optJSONArray(name);

		if( jsonArray != null ) {
			array = new int[jsonArray.length()];

			for( int i = 0; i < array.length; ++i )
				array[i] = jsonArray.optInt(i);
		}

		return array;
	}

	static String[] getStringArray(JSONObject parent, String name) {
		String[] array = null;
		JSONArray jsonArray = parent.optJSONArray(name);

		if( jsonArray != null ) {
			array = new String[jsonArray.length()];

			for( int i = 0; i < array.length; ++i )
				array[i] = jsonArray.optString(i);
		}

		return array;
	}

	/**
	 * Reads the array as strings first, then converts each entry with
	 * SharedUtils.iso8601TimeToMillis.
	 */
	static long[] getLongArray(JSONObject parent, String name) {
		long[] array = null;
		String[] stringArray = getStringArray(parent, name);

		if( stringArray != null ) {
			array = new long[stringArray.length];

			for( int i = 0; i < array.length; ++i ) {
				String item = stringArray[i];
				array[i] = SharedUtils.iso8601TimeToMillis(item);
			}
		}

		return array;
	}

	/**
	 * A JSONException can only come from LicenseInfo here, because ActivationInfo catches its own.
	 */
	public LicenseEnvelope( JSONObject activationJSON, JSONObject body ) throws JSONException {
		this.activation = new ActivationInfo( activationJSON );
		this.license = new LicenseInfo( body );
	}

}
