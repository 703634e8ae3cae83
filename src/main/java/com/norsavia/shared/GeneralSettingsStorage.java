package com.norsavia.shared;

import android.content.Context;

import com.norsavia.shared.iface.ServiceStateStorage;

import java.io.Serializable;

/**
 * Base of the settings objects that {@link StorageLoader} keeps serialized in a
 * ServiceStateStorage. Fields that serialization drops (marked transient) are set again by
 * {@link #init}, which runs for a new object and after every load.
 */
public abstract class GeneralSettingsStorage implements Serializable {
    private static final long serialVersionUID = 1L;

    protected GeneralSettingsStorage(Context context, ServiceStateStorage persistentStorage) {
        init(context, persistentStorage);
    }

    /**
     * Creates whatever the object lacks and sets the transient fields.
     *
     * @param context           the application context
     * @param persistentStorage where the object is saved
     */
    protected abstract void init(Context context, ServiceStateStorage persistentStorage);
}
