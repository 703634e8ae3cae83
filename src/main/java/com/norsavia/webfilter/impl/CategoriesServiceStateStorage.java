/*
 * Persists the web filter's blocked-category bitmask as a single long through a
 * ServiceStateStorage. readCategoriesMask passes a fresh CategoriesServiceState to the storage's
 * read, and that state's load parses one long. writeCategoriesMask wraps the mask in a new state
 * whose save writes it back. Read and write failures are swallowed, so the caller never sees an
 * exception.
 */
package com.norsavia.webfilter.impl;

import com.norsavia.shared.iface.ServiceState;
import com.norsavia.shared.iface.ServiceStateStorage;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * @hide
 */
class CategoriesServiceStateStorage {
    private final ServiceStateStorage mServiceStateStorage;

    public CategoriesServiceStateStorage(ServiceStateStorage serviceStateStorage) {
        mServiceStateStorage = serviceStateStorage;
    }

    /**
     * If the read fails or its load never completes, the state keeps its default mask of 0, so the
     * caller starts with no categories blocked.
     */
    public long readCategoriesMask() {
        CategoriesServiceState categoriesServiceState = new CategoriesServiceState();
        try {
            mServiceStateStorage.read(categoriesServiceState);
        } catch (EOFException ignored) {
        } catch (IOException ignored) {
        }
        return categoriesServiceState.getCategoriesMask();
    }

    /**
     * A failed write is dropped, so the caller gets no signal and the stored value keeps whatever
     * it held before.
     */
    public void writeCategoriesMask(long categoriesMask) {
        try {
            mServiceStateStorage.write(new CategoriesServiceState(categoriesMask));
        } catch (IOException ignored) {
        }
    }

    private static final class CategoriesServiceState implements ServiceState {
        private long mCategoriesMask;

        public CategoriesServiceState() {
        }

        public CategoriesServiceState(long categoriesMask) {
            mCategoriesMask = categoriesMask;
        }

        public long getCategoriesMask() {
            return mCategoriesMask;
        }

        @Override
        public void load(InputStream is) throws IOException {
            final DataInputStream dis = new DataInputStream(is);
            // readLong needs eight bytes and throws EOFException on shorter data, which
            // readCategoriesMask catches.
            mCategoriesMask = dis.readLong();
        }

        @Override
        public void save(OutputStream os) throws IOException {
            final DataOutputStream dos = new DataOutputStream(os);
            dos.writeLong(mCategoriesMask);
        }
    }
}
