/*
 * Two-way stream contract: readFrom fills an object's state from an InputStream, and writeTo
 * writes it to an OutputStream.
 */
package app.persistence;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public interface StreamSerializer {
    void readFrom(final InputStream inputStream) throws IOException;

    void writeTo(final OutputStream outputStream) throws IOException;
}
