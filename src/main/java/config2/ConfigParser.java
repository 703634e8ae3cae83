/*
 * Contract for building a ConfigData from a ConfigSource and its JSON, failing with JSONException.
 */
package config2;

import org.json.JSONException;
import org.json.JSONObject;

import config.ConfigSource;

public interface ConfigParser {
    ConfigData parse(ConfigSource src, JSONObject json) throws JSONException;
}
