package com.dorrarex.kts.antitheft;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

/** A request to the anti-theft web service, kept until the service has accepted it. */
public class RequestItem extends QueueItem {
    private static final long serialVersionUID = 1L;

    private final int api;
    private final String jsonData;
    private final String uniqueRequestId;

    public RequestItem(int api, JSONObject jsonData) {
        this.api = api;
        this.jsonData = jsonData.toString();
        this.uniqueRequestId = UUID.randomUUID().toString();
    }

    /** Which service method the request calls. */
    public int getApi() {
        return api;
    }

    public JSONObject getJsonData() throws JSONException {
        return new JSONObject(jsonData);
    }

    public String getUniqueRequestId() {
        return uniqueRequestId;
    }

    @Override
    public boolean isNetworkDependant() {
        return true;
    }

    @Override
    protected String getId() {
        return uniqueRequestId;
    }
}
