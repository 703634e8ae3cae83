package messaging;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A push token as stored: the token, the app version it was issued for and when it was stored.
 */
public final class TokenEntry {
    public final String token;
    public final String appVersion;
    public final long timestamp;

    public TokenEntry(String token, String appVersion, long timestamp) {
        this.token = token;
        this.appVersion = appVersion;
        this.timestamp = timestamp;
    }

    /** The stored form of an entry, or null when it can't be encoded. */
    public static String encode(String token, String appVersion, long timestamp) {
        try {
            JSONObject json = new JSONObject();
            json.put("token", token);
            json.put("appVersion", appVersion);
            json.put("timestamp", timestamp);
            return json.toString();
        } catch (JSONException e) {
            return null;
        }
    }

    /** The entry of a stored form, or null when there is none or it can't be read. */
    public static TokenEntry parse(String stored) {
        if (stored == null) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(stored);
            return new TokenEntry(json.getString("token"), json.getString("appVersion"), json.getLong("timestamp"));
        } catch (JSONException e) {
            return null;
        }
    }
}
