/*
 * Builder for a JsonMapper that adds nothing to Jackson's MapperBuilder beyond the mapper passed
 * to its constructor.
 */
package json.config;

import com.fasterxml.jackson.databind.cfg.MapperBuilder;
import com.fasterxml.jackson.databind.json.JsonMapper;

public final class JsonMapperConfig extends MapperBuilder {
    public JsonMapperConfig(JsonMapper jsonMapper) {
        super(jsonMapper);
    }
}
