/*
 * Closeable file abstraction with flush, path lookup, open check, positioning and write
 * operations.
 */
package com.evvania.files;

import java.io.Closeable;

public interface FileHandle extends Closeable {
    void flush();

    String getPath();

    boolean isOpen();

    boolean seek(long j);

    boolean write(int i, byte[] bArr);
}
