package com.evvania.libadminkit.settings.appconfig;

import app.policy.Resettable;

import com.evvania.libadminkit.BinarySerializer;
import com.evvania.libadminkit.HashSerializable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The managed app configurations of the policy, in the order the server sent them.
 */
public class AppConfigData implements HashSerializable, Serializable, Resettable {
    private static final long serialVersionUID = 1L;
    private final List<AppConfigEntry> appList = new ArrayList<>();

    public List<AppConfigEntry> getAppList() {
        return appList;
    }

    @Override
    public void reset() {
        appList.clear();
    }

    @Override
    public byte[] serializeForHash() {
        List<Object> serializedParts = new ArrayList<>();
        serializedParts.add(Integer.valueOf(appList.hashCode()));
        return BinarySerializer.serialize(Collections.unmodifiableList(serializedParts));
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (other == null || getClass() != other.getClass()) return false;
        return appList.equals(((AppConfigData) other).appList);
    }

    @Override
    public int hashCode() {
        return appList.hashCode();
    }
}
