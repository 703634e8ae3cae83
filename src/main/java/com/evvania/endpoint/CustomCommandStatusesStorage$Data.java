package com.evvania.endpoint;

import android.util.Log;

import com.dorrarex.components.io.SafeFileStorage;
import com.evvania.libadminkit.proxy.CustomCommandStatus;

import java.io.File;
import java.io.Serializable;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import unnamed.AppContext;
import unnamed.CustomCommandStatusesDataHolder;

/**
 * Serialized as a whole to cc_statuses.dat. The map is concurrent, so iteration can run while
 * other threads put or remove entries.
 */
public class CustomCommandStatusesStorage$Data implements Serializable {
    public final Map<String, CustomCommandStatus> customCommandStatuses;

    private CustomCommandStatusesStorage$Data() {
        this.customCommandStatuses = new ConcurrentHashMap<>();
    }

    public static CustomCommandStatusesStorage$Data getInstance() {
        return CustomCommandStatusesDataHolder.getData();
    }

    /**
     * When restore returns null, a fresh empty instance is used, so callers never get null.
     */
    public static CustomCommandStatusesStorage$Data load() {
        CustomCommandStatusesStorage$Data customCommandStatusesStorage$Data = (CustomCommandStatusesStorage$Data) SafeFileStorage.restore(new File(AppContext.getApplication().getDir("", 0), "cc_statuses.dat"));
        return customCommandStatusesStorage$Data == null ? new CustomCommandStatusesStorage$Data() : customCommandStatusesStorage$Data;
    }

    /**
     * A failed store is only logged, and the in-memory changes stay in effect.
     */
    public synchronized void save() {
        if (!SafeFileStorage.store(new File(AppContext.getApplication().getDir("", 0), "cc_statuses.dat"), this)) {
            Log.e(CustomCommandStatusesStorage.TAG, "Can't persist state");
        }
    }
}
