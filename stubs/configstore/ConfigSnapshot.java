// Stand-in for Firebase Remote Config's fetched config container (firebase-config, not served): the config
// values and the personalization metadata that came with them.
package configstore;

import org.json.JSONObject;

public final class ConfigSnapshot {
    private final JSONObject configs;
    private final JSONObject personalizationMetadata;

    public ConfigSnapshot(JSONObject configs, JSONObject personalizationMetadata) {
        this.configs = configs != null ? configs : new JSONObject();
        this.personalizationMetadata = personalizationMetadata != null ? personalizationMetadata : new JSONObject();
    }

    public JSONObject getConfigs() {
        return configs;
    }

    public JSONObject getPersonalizationMetadata() {
        return personalizationMetadata;
    }
}
