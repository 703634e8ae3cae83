/*
 * Loads the custom command status data once, at class initialization, and returns that same
 * instance on every call.
 */
package unnamed;

import com.evvania.endpoint.CustomCommandStatusesStorage$Data;

public final class CustomCommandStatusesDataHolder {
    private static final CustomCommandStatusesStorage$Data data = CustomCommandStatusesStorage$Data.load();

    public static CustomCommandStatusesStorage$Data getData() {
        return data;
    }
}
