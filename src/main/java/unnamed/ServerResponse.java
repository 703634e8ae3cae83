package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A response of the activation service: its JSON, with the result code, the other activation
 * centers to try and the licence ticket (header and body).
 */
public final class ServerResponse {
    public final JSONObject json;

    public ServerResponse(String body) throws JSONException {
        this.json = new JSONObject(body);
    }

    /** The addresses of other activation centers, or null when there are none. */
    public String[] getActivationCenters() {
        return LicenseEnvelope.getStringArray(json, "ActivationCenters");
    }

    /** The form the activation service asks the user to fill in (base64), or null. */
    public String getUserDataForm() {
        return json.optString("UserDataForm", null);
    }

    /** The ticket header received at that time, or null when the response has none. */
    public TicketPart getTicketHeader(long receivedAt) {
        return part("TicketHeader", receivedAt);
    }

    /** The ticket body received at that time, or null when the response has none. */
    public TicketPart getTicketBody(long receivedAt) {
        return part("TicketBody", receivedAt);
    }

    private TicketPart part(String name, long receivedAt) {
        Object value = json.opt(name);
        if (value instanceof JSONObject) {
            return new TicketPart(value.toString(), receivedAt);
        }
        if (value instanceof String && !((String) value).isEmpty()) {
            return new TicketPart((String) value, receivedAt);
        }
        return null;
    }
}
