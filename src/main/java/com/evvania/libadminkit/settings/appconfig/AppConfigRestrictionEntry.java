package com.evvania.libadminkit.settings.appconfig;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Objects;

/**
 * One managed configuration value of an app: its key, type and value. The value is a Boolean,
 * Integer or String, a String[] for multi-select, or a Set of entries for bundle types.
 */
public final class AppConfigRestrictionEntry implements Serializable {
    private static final long serialVersionUID = 1L;
    private final String key;
    private final AppConfigRestrictionType type;
    private final Object value;

    public AppConfigRestrictionEntry(String key, AppConfigRestrictionType type, Object value) {
        this.key = key;
        this.type = type;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public AppConfigRestrictionType getType() {
        return type;
    }

    public Object getValue() {
        return value;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof AppConfigRestrictionEntry)) return false;
        AppConfigRestrictionEntry that = (AppConfigRestrictionEntry) other;
        return Objects.equals(key, that.key) && type == that.type
                && Objects.deepEquals(value, that.value);
    }

    @Override
    public int hashCode() {
        int valueHash = value instanceof Object[] ? Arrays.deepHashCode((Object[]) value) : Objects.hashCode(value);
        return Objects.hash(key, type) * 31 + valueHash;
    }

    @Override
    public String toString() {
        String shown = value instanceof Object[] ? Arrays.toString((Object[]) value) : String.valueOf(value);
        return "AppConfigRestrictionEntry{key='" + key + "', type=" + type + ", value=" + shown + '}';
    }
}
