package app.ksn;

import android.content.SharedPreferences;

/**
 * Preferences that keep the hardware ids and their hashes.
 */
public final class DataHolder {
    public final SharedPreferences store;

    public DataHolder(SharedPreferences store) {
        this.store = store;
    }

    /**
     * The stored current hardware id, or an empty string before the first save.
     */
    public String getHardwareId() {
        return store.getString("current_hardware_id", "");
    }
}
