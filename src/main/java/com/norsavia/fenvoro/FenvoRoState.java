package com.norsavia.fenvoro;

import com.norsavia.shared.iface.ServiceState;
import com.norsavia.shared.iface.ServiceStateStorage;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Holds the last validated SIM in ServiceStateStorage and reads it on construction. A read failure
 * is only logged.
 */
final class FenvoRoState implements ServiceState {

    private ServiceStateStorage storage;
    private String validatedSim;

    public FenvoRoState(ServiceStateStorage storage) {
        try {
            this.storage = storage;
            this.storage.read(this);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    void invalidate() {
        try {
            if (validatedSim != null) {
                validatedSim = null;
                storage.write(this);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * With no validated SIM the NullPointerException is caught, so every value counts as invalid.
     * A null sim also gives false.
     */
    boolean isValid(String sim) {
        boolean valid = false;
        try {
            valid = validatedSim.equalsIgnoreCase(sim);
        } catch (NullPointerException ignored) {}
        return valid;
    }

    @Override
    public void load(InputStream stream) throws IOException {
    }

    @Override
    public void save(OutputStream stream) throws IOException {
    }

    /**
     * A null sim is rejected with IllegalArgumentException, which is not caught here.
     */
    void validate(String sim) {
        try {
            if (sim == null) {
                throw new IllegalArgumentException();
            }
            if (validatedSim != sim) {
                validatedSim = sim;
                storage.write(this);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
