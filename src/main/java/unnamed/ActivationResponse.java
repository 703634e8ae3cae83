package unnamed;

import app.license2.SignedTicket;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Wraps a parsed activation reply. Each getter returns null instead of throwing when its field is
 * missing or has the wrong type.
 */
public final class ActivationResponse {
	JSONObject json;

	public ActivationResponse(String jsonString)
			throws JSONException {
		this.json = new JSONObject(jsonString);
	}

	public final String[] getActivationCenters() {
		String[] urlArray = null;
		try {
			// A single non-string entry turns the whole result into null, not just that entry.
			JSONArray urlJsonArray = this.json.getJSONArray("ActivationCenters");
			urlArray = new String[urlJsonArray.length()];
			for (int i = 0; i < urlJsonArray.length(); i++) {
				urlArray[i] = ((String) urlJsonArray.get(i));
			}
		} catch (Exception e) {
			urlArray = null;
		}
		return urlArray;
	}

	/**
	 * savedAt is passed unchanged into the ticket data.
	 */
	public final SignedTicket getTicketHeader(long savedAt) {
		try {
			return new SignedTicket(this.json.getJSONObject("TicketHeader"), savedAt);
		} catch (Exception e) {
		}
		return null;
	}

	public final SignedTicket getTicketBody(long savedAt) {
		try {
			return new SignedTicket(this.json.getJSONObject("TicketBody"), savedAt);
		} catch (Exception e) {
		}
		return null;
	}

	public final String getUserDataForm() {
		try {
			return this.json.getString("UserDataForm");
		} catch (Exception e) {
		}
		return null;
	}
}
