package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Signed data, available both as JSON and as raw text.
 */
public abstract interface DataSource {
	public abstract String getSignature();

	public abstract JSONObject toJson()
			throws JSONException;

	public abstract String getRawData();
}
