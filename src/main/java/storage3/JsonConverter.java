package storage3;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Converts BoundedHistory items to and from JSONObject; failures throw JSONException.
 */
public interface JsonConverter {

  Object fromJson(JSONObject json) throws JSONException;

  JSONObject toJson(Object obj) throws JSONException;

}
