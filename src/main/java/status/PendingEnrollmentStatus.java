package status;

import androidx.core.util.Pair;

import app.core.ViewModelProvider;
import kme.KmeDataRepository;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The administration server that the enrollment parameters kept at provisioning name (their
 * mdmProfileCustomData: server address, port, group and virtual server), until they are applied;
 * null while none are kept or they name no server and port.
 */
public final class PendingEnrollmentStatus implements StatusProvider {
    private final KmeDataRepository repository;

    public PendingEnrollmentStatus(KmeDataRepository repository) {
        this.repository = repository;
    }

    @Override
    public ViewModelProvider get() {
        Pair<String, String> pending = repository.readPending();
        if (pending == null) {
            return null;
        }
        try {
            JSONObject profile = new JSONObject(pending.first).optJSONObject("mdmProfileCustomData");
            if (profile == null || profile.optString("serverAddress").isEmpty()) {
                return null;
            }
            ViewModelProvider status = new ViewModelProvider();
            status.info = new EndpointInfo(profile.optString("serverAddress"), profile.optString("groupName"),
                    Integer.valueOf(profile.optString("serverPort")), profile.optString("vsrv"));
            return status;
        } catch (JSONException | NumberFormatException e) {
            return null;
        }
    }
}
