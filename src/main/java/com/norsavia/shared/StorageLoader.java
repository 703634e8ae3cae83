package com.norsavia.shared;

import android.content.Context;
import android.util.Log;

import com.norsavia.shared.iface.ServiceState;
import com.norsavia.shared.iface.ServiceStateStorage;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Constructor;

/**
 * Loads and saves one {@link GeneralSettingsStorage} object, serialized whole, in a
 * ServiceStateStorage. When nothing was stored yet, or what was stored can't be read, load gives
 * a new object made through its (Context, ServiceStateStorage) constructor.
 */
public class StorageLoader<T extends GeneralSettingsStorage> {
    private static final String LOG_TAG = "StorageLoader";

    private final ServiceStateStorage mStorage;

    public StorageLoader(ServiceStateStorage storage) {
        mStorage = storage;
    }

    public T load(Context context, Class<T> type) {
        final Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        final ObjectState state = new ObjectState(null);
        try {
            mStorage.read(state);
        } catch (IOException e) {
            state.mObject = null;
        }
        if (type.isInstance(state.mObject)) {
            final T loaded = type.cast(state.mObject);
            loaded.init(appContext, mStorage);
            return loaded;
        }
        return create(appContext, type);
    }

    public void save(T object) throws IOException {
        mStorage.write(new ObjectState(object));
    }

    private T create(Context context, Class<T> type) {
        try {
            final Constructor<T> constructor = type.getDeclaredConstructor(Context.class, ServiceStateStorage.class);
            constructor.setAccessible(true);
            return constructor.newInstance(context, mStorage);
        } catch (ReflectiveOperationException e) {
            Log.e(LOG_TAG, "Can't create " + type.getName(), e);
            throw new IllegalStateException("Can't create " + type.getName(), e);
        }
    }

    private static final class ObjectState implements ServiceState {
        Object mObject;

        ObjectState(Object object) {
            mObject = object;
        }

        @Override
        public void load(InputStream stream) throws IOException {
            final ObjectInputStream in = new ObjectInputStream(stream);
            try {
                mObject = in.readObject();
            } catch (ClassNotFoundException | ClassCastException e) {
                throw new IOException("Stored settings can't be read", e);
            }
        }

        @Override
        public void save(OutputStream stream) throws IOException {
            final ObjectOutputStream out = new ObjectOutputStream(stream);
            out.writeObject(mObject);
            out.flush();
        }
    }
}
