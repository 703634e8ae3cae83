package activation;

import android.content.Context;
import android.content.SharedPreferences;

import com.norsavia.SdkBase;

import app.core.ActivationPair;
import app.license2.SignedTicket;

import org.json.JSONObject;

/**
 * The stored activation record: the activation and product codes received for this device and the
 * ticket kept from the activation service. A new instance reads the stored values; apply() writes
 * the fields back.
 */
public final class ActivationParams {
    private static final String PREFERENCES = "activation_params";
    private static final String KEY_ACTIVATION_CODE = "activation_code";
    private static final String KEY_PRODUCT_CODE = "product_code";
    private static final String KEY_EXTRA = "extra";
    private static final String KEY_TIMESTAMP = "timestamp";
    private static final String KEY_TICKET = "ticket";
    private static final String KEY_DATA = "data";
    private static final String KEY_URL = "url";

    public String activationCode;
    public String productCode;
    public String extra;
    public long timestamp;
    public String ticket;
    public String data;
    /** The activation service address the ticket came from; license refreshes go there. */
    public String url;

    public ActivationParams() {
        SharedPreferences preferences = preferences();
        this.activationCode = preferences.getString(KEY_ACTIVATION_CODE, null);
        this.productCode = preferences.getString(KEY_PRODUCT_CODE, null);
        this.extra = preferences.getString(KEY_EXTRA, null);
        this.timestamp = preferences.getLong(KEY_TIMESTAMP, 0L);
        this.ticket = preferences.getString(KEY_TICKET, null);
        this.data = preferences.getString(KEY_DATA, null);
        this.url = preferences.getString(KEY_URL, null);
    }

    private static SharedPreferences preferences() {
        return SdkBase.getContext().getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    /**
     * The stored ticket header and body, parsed again as the activation service sent them, or
     * null when no ticket is stored or it no longer parses.
     */
    public ActivationPair getPair() {
        if (ticket == null || data == null) {
            return null;
        }
        try {
            SignedTicket header = new SignedTicket(new JSONObject(ticket), timestamp);
            SignedTicket body = new SignedTicket(new JSONObject(data), timestamp);
            return new ActivationPair(header.getResponse(), body.getResponse());
        } catch (Exception e) {
            return null;
        }
    }

    public void apply() {
        preferences().edit()
                .putString(KEY_ACTIVATION_CODE, activationCode)
                .putString(KEY_PRODUCT_CODE, productCode)
                .putString(KEY_EXTRA, extra)
                .putLong(KEY_TIMESTAMP, timestamp)
                .putString(KEY_TICKET, ticket)
                .putString(KEY_DATA, data)
                .putString(KEY_URL, url)
                .apply();
    }
}
