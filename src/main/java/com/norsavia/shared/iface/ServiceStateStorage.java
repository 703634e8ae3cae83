package com.norsavia.shared.iface;

import java.io.IOException;

/**
 * Keeps one {@link ServiceState} persistent: read fills the state from what was last written.
 */
public interface ServiceStateStorage {
    void read(ServiceState state) throws IOException;

    void write(ServiceState state) throws IOException;
}
