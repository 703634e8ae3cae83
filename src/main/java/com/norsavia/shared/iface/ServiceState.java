package com.norsavia.shared.iface;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * A piece of service state that reads itself from and writes itself to a stream. load and save
 * must use the same format.
 */
public interface ServiceState {
    void load(InputStream stream) throws IOException;

    void save(OutputStream stream) throws IOException;
}
