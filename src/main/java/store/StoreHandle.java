package store;

import java.io.Closeable;

/**
 * An open store of the antivirus engine (the quarantine store); closing it releases the store.
 */
public interface StoreHandle extends Closeable {
}
