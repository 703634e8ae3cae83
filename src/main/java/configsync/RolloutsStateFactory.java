package configsync;

import com.google.firebase.remoteconfig.FirebaseRemoteConfigClientException;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashSet;
import java.util.Set;

import app.util4.RolloutAssignment;
import app.util4.RolloutVariantInfo;
import rollouts.RolloutsState;

/**
 * Turns a configuration into the rollouts it assigns: one assignment for every parameter a
 * rollout affects, with the parameter's current value ("" when the configuration has none).
 */
public final class RolloutsStateFactory {

    public RolloutsState toRolloutsState(ConfigContainer container) throws FirebaseRemoteConfigException {
        Set<RolloutAssignment> assignments = new HashSet<>();
        JSONArray rollouts = container.rolloutMetadata;
        if (rollouts == null) {
            return new RolloutsState(assignments);
        }
        try {
            for (int i = 0; i < rollouts.length(); i++) {
                JSONObject rollout = rollouts.getJSONObject(i);
                RolloutVariantInfo variant = new RolloutVariantInfo(rollout.getString("rolloutId"), rollout.getString("variantId"));
                JSONArray keys = rollout.getJSONArray("affectedParameterKeys");
                for (int j = 0; j < keys.length(); j++) {
                    String key = keys.getString(j);
                    String value = container.configs != null ? container.configs.optString(key, "") : "";
                    assignments.add(new RolloutAssignment(variant, key, value, container.templateVersionNumber));
                }
            }
        } catch (JSONException e) {
            throw new FirebaseRemoteConfigClientException("Exception parsing rollouts metadata to create RolloutsState.", e);
        }
        return new RolloutsState(assignments);
    }
}
