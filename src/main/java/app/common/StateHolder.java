package app.common;

import android.content.SharedPreferences;

/**
 * Either the stored device identity (its preferences, with the current hardware id) or the
 * outcome of a query, which is active when the query matched anything.
 */
public final class StateHolder {
    public final Object prefs;
    public final boolean active;

    public StateHolder(SharedPreferences prefs) {
        this.prefs = prefs;
        this.active = false;
    }

    public StateHolder(boolean active) {
        this.prefs = null;
        this.active = active;
    }

    /**
     * The hardware id saved at the last id refresh, or "" before the first one.
     */
    public String getHardwareId() {
        return ((SharedPreferences) prefs).getString("current_hardware_id", "");
    }

    public boolean isActive() {
        return active;
    }
}
