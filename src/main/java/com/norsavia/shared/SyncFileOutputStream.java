package com.norsavia.shared;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * A file output stream that forces its data to the storage device before it closes, so that a
 * file written just before a crash or power loss is complete or absent, not cut short.
 */
public class SyncFileOutputStream extends FileOutputStream {
    private boolean mClosed;

    public SyncFileOutputStream(File file) throws FileNotFoundException {
        super(file);
    }

    public SyncFileOutputStream(File file, boolean append) throws FileNotFoundException {
        super(file, append);
    }

    @Override
    public void close() throws IOException {
        if (mClosed) {
            return;
        }
        mClosed = true;
        try {
            flush();
            getFD().sync();
        } finally {
            super.close();
        }
    }
}
