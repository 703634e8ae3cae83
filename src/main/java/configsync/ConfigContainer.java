package configsync;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Date;

/**
 * One remote configuration as fetched: its parameter values, when it was fetched, the version of
 * the template it comes from and the rollouts that set some of its parameters.
 */
public final class ConfigContainer {
    public final JSONObject configs;
    public final Date fetchTime;
    public final long templateVersionNumber;
    public final JSONArray rolloutMetadata;

    public ConfigContainer(JSONObject configs, Date fetchTime, long templateVersionNumber, JSONArray rolloutMetadata) {
        this.configs = configs;
        this.fetchTime = fetchTime;
        this.templateVersionNumber = templateVersionNumber;
        this.rolloutMetadata = rolloutMetadata;
    }
}
