/*
 * Persists one boolean, whether power save mode is ignored, by acting as its own ServiceState. The
 * instance passes itself to the storage, so load and save work directly on mPowerSaveModeIgnored.
 * isPowerSaveModeIgnored rereads storage on each call, and all I/O errors are swallowed.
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
class SettingsServiceStateStorage implements ServiceState {
    private final ServiceStateStorage mServiceStateStorage;
    /**
     * Starts false and holds the last value read or written.
     */
    private boolean mPowerSaveModeIgnored;

    public SettingsServiceStateStorage(ServiceStateStorage serviceStateStorage) {
        mServiceStateStorage = serviceStateStorage;
    }

    /**
     * If the read fails, this returns the field's previous value, which is false before any
     * successful read or write.
     */
    public boolean isPowerSaveModeIgnored() {
        try {
            mServiceStateStorage.read(this);
        } catch (EOFException ignored) {
        } catch (IOException ignored) {
        }
        return mPowerSaveModeIgnored;
    }

    @Override
    public void load(InputStream is) throws IOException {
        final DataInputStream dis = new DataInputStream(is);
        mPowerSaveModeIgnored = dis.readBoolean();
    }

    @Override
    public void save(OutputStream os) throws IOException {
        final DataOutputStream dos = new DataOutputStream(os);
        dos.writeBoolean(mPowerSaveModeIgnored);
    }

    public void writePowerSaveModeIgnored(boolean powerSaveModeIgnored) {
        // The field must be set before the write, because save serializes the field rather than a
        // parameter.
        mPowerSaveModeIgnored = powerSaveModeIgnored;
        try {
            mServiceStateStorage.write(this);
        } catch (IOException ignored) {
        }
    }
}
