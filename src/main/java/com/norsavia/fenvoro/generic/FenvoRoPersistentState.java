package com.norsavia.fenvoro.generic;

import com.norsavia.shared.iface.ServiceState;
import com.norsavia.shared.iface.ServiceStateStorage;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Last validated IMSI, stored as a UTF string. The empty string stands for none, so an empty IMSI
 * cannot be kept as valid.
 */
final class FenvoRoPersistentState implements ServiceState {

    private final ServiceStateStorage storage;
    private String validatedSim;

    /**
     * A null storage throws IllegalArgumentException. A read failure is only logged and leaves no
     * validated SIM.
     */
    FenvoRoPersistentState(ServiceStateStorage storage) {
        this.storage = FenvoRoUtil.validateArgumentNotNull(storage);
        try {
            this.storage.read(this);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    void invalidate() {
        try {
            if (isValidState()) {
                validatedSim = null;
                storage.write(this);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Case-insensitive comparison. With no stored SIM the NullPointerException is caught and false
     * is returned, and a null sim also gives false.
     */
    boolean isValidImsi(String sim) {
        boolean valid = false;
        try {
            valid = validatedSim.equalsIgnoreCase(sim);
        } catch (NullPointerException ignored) {}
        return valid;
    }

    boolean isValidState() {
        return validatedSim != null;
    }

    @Override
    public void load(InputStream stream) throws IOException {
        String sim = new DataInputStream(stream).readUTF();
        // Inverse of save(): the empty string maps back to null.
        validatedSim = sim.length() == 0 ? null : sim;
    }

    @Override
    public void save(OutputStream stream) throws IOException {
        String sim = validatedSim == null ? "" : validatedSim;
        new DataOutputStream(stream).writeUTF(sim);
    }

    void validate(String sim) {
        try {
            // Storage is written only when no SIM is stored or the new value differs ignoring
            // case, which avoids redundant writes.
            if (!(isValidState() && isValidImsi(sim))) {
                validatedSim = sim;
                storage.write(this);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
