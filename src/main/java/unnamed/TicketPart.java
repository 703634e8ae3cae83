package unnamed;

import com.google.common.hash.Hashing;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

/**
 * One part (header or body) of a licence ticket from the activation service, with the time it was
 * received. Its signature is the SHA-256 of its raw text in hex, which the header names for the
 * body.
 */
public final class TicketPart {
    private final String rawJson;
    public final long receivedAt;

    public TicketPart(String rawJson, long receivedAt) {
        this.rawJson = rawJson;
        this.receivedAt = receivedAt;
    }

    public String getRawJson() {
        return rawJson;
    }

    public JSONObject toJson() throws JSONException {
        return new JSONObject(rawJson);
    }

    public String getSignature() {
        return Hashing.sha256().hashString(rawJson, StandardCharsets.UTF_8).toString();
    }
}
