/*
 * Two-way persistence callback: load and save each receive a StreamSerializer, and either may
 * throw IOException.
 */
package app.persistence;

import java.io.IOException;

public interface SerializerCallback {
    void load(final StreamSerializer streamSerializer) throws IOException;

    void save(final StreamSerializer streamSerializer) throws IOException;
}
