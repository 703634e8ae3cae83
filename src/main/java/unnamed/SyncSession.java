package unnamed;

import com.dorrarex.kts.antitheft.ActionInfo;
import com.dorrarex.kts.antitheft.RequestStopSyncException;
import com.dorrarex.kts.antitheft.WrongProtocolException;
import com.dorrarex.kts.antitheft.remoting.AntiThiefCommandType;
import com.dorrarex.kts.antitheft.remoting.ServerErrorException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Session with the anti-theft web portal. {@link #synchronize()} fetches the commands the portal
 * holds for this device, {@link #confirmActions()} tells it they have been stored, and
 * {@link #getApiUrl(int)} gives the address of each API that queued requests are sent to.
 * Every answer carries a ResultCode: 0 is success, {@link #RESULT_STOP_SYNC} asks the device to
 * stop synchronizing, any other value is a server error.
 */
public final class SyncSession {
    /** Minutes between two synchronizations when none is configured. */
    private static final int DEFAULT_SYNC_INTERVAL_MINUTES = 60;
    private static final int RESULT_STOP_SYNC = 3;
    private static final int API_SYNCHRONIZE = 0;
    private static final int API_CONFIRM_ACTIONS = 1;
    /** API paths by API number, relative to the service address. */
    private static final String[] API_PATHS = {
            "Synchronize", "ConfirmActions", "SendActionResult", "SendLocation", "SendPhoto"};

    public final RemoteJsonClient client;
    private final String serviceUrl;
    /** The request queue that sends its requests through this session. */
    public volatile AntiThiefQueue settings;
    /** The most commands taken from one synchronization; the rest stay on the portal. */
    public int maxActionCount = Integer.MAX_VALUE;
    private final List<String> unconfirmedActionIds = new ArrayList<>();

    public SyncSession(String serviceUrl, RemoteJsonClient client) {
        this.serviceUrl = serviceUrl.endsWith("/") ? serviceUrl : serviceUrl + "/";
        this.client = client;
    }

    public static int defaultSyncInterval() {
        return DEFAULT_SYNC_INTERVAL_MINUTES;
    }

    /** The ResultCode of a portal answer; an answer without one breaks the protocol. */
    public static int getResultCode(JSONObject response) {
        if (response == null) {
            throw new WrongProtocolException("No answer from the portal");
        }
        try {
            return response.getInt("ResultCode");
        } catch (JSONException e) {
            throw new WrongProtocolException(e);
        }
    }

    public String getApiUrl(int api) {
        if (api < 0 || api >= API_PATHS.length) {
            throw new IllegalArgumentException("Unknown portal API " + api);
        }
        return serviceUrl + API_PATHS[api];
    }

    /**
     * Fetches the pending commands, at most {@link #maxActionCount}. Their ids are kept until
     * {@link #confirmActions()} reports them.
     */
    public synchronized ActionInfo[] synchronize() {
        JSONObject response = client.postJson(getApiUrl(API_SYNCHRONIZE), new JSONObject(), false, null, null);
        checkResult(getResultCode(response));
        JSONArray actions = response.optJSONArray("Actions");
        List<ActionInfo> result = new ArrayList<>();
        if (actions != null) {
            try {
                for (int i = 0; i < actions.length() && result.size() < maxActionCount; i++) {
                    JSONObject action = actions.getJSONObject(i);
                    ActionInfo info = new ActionInfo(commandType(action.optString("Name")), false);
                    info.setActionId(action.getString("Id"));
                    if (action.has("Params")) {
                        info.setActionParams(action.getString("Params"));
                    }
                    result.add(info);
                    unconfirmedActionIds.add(info.getActionId());
                }
            } catch (JSONException e) {
                throw new WrongProtocolException(e);
            }
        }
        return result.toArray(new ActionInfo[0]);
    }

    /** Confirms the commands fetched so far; on failure they are confirmed with the next call. */
    public synchronized void confirmActions() {
        if (unconfirmedActionIds.isEmpty()) {
            return;
        }
        JSONObject request = new JSONObject();
        try {
            request.put("ActionIds", new JSONArray(unconfirmedActionIds));
        } catch (JSONException e) {
            throw new WrongProtocolException(e);
        }
        JSONObject response = client.postJson(getApiUrl(API_CONFIRM_ACTIONS), request, false, null, null);
        checkResult(getResultCode(response));
        unconfirmedActionIds.clear();
    }

    private static void checkResult(int resultCode) {
        if (resultCode == RESULT_STOP_SYNC) {
            throw new RequestStopSyncException("The portal asked to stop synchronization");
        }
        if (resultCode != 0) {
            throw new ServerErrorException(resultCode);
        }
    }

    private static AntiThiefCommandType commandType(String name) {
        for (AntiThiefCommandType type : AntiThiefCommandType.values()) {
            if (type.name().equals(name)) {
                return type;
            }
        }
        return AntiThiefCommandType.Unknown;
    }
}
