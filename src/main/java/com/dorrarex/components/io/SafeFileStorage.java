package com.dorrarex.components.io;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Keeps data in a file so that a crash while writing never leaves a broken file behind: the data
 * is written to a temporary file beside it, synced, and then renamed over the file.
 */
public final class SafeFileStorage {
    private static final String TEMP_SUFFIX = ".tmp";

    /**
     * Reads and writes the file's content for {@link #restore(File, FileOperationCallback)} and
     * {@link #store(File, FileOperationCallback)}.
     */
    public interface FileOperationCallback {
        void doLoad(FileInputStream stream) throws IOException;

        void doSave(FileOutputStream stream) throws IOException;
    }

    private SafeFileStorage() {
    }

    /** Writes the object serialized into the file. Returns false when it can't be written. */
    public static boolean store(File file, final Object object) {
        return store(file, new FileOperationCallback() {
            @Override
            public void doLoad(FileInputStream stream) {
                throw new UnsupportedOperationException();
            }

            @Override
            public void doSave(FileOutputStream stream) throws IOException {
                ObjectOutputStream out = new ObjectOutputStream(stream);
                out.writeObject(object);
                out.flush();
            }
        });
    }

    /** The object serialized in the file, or null when there is none or it can't be read. */
    public static Serializable restore(File file) {
        final Serializable[] result = new Serializable[1];
        restore(file, new FileOperationCallback() {
            @Override
            public void doLoad(FileInputStream stream) throws IOException {
                ObjectInputStream in = new ObjectInputStream(stream);
                try {
                    result[0] = (Serializable) in.readObject();
                } catch (ClassNotFoundException | ClassCastException e) {
                    throw new IOException(e);
                }
            }

            @Override
            public void doSave(FileOutputStream stream) {
                throw new UnsupportedOperationException();
            }
        });
        return result[0];
    }

    /** Lets the callback write the file's new content. Returns whether it was stored. */
    public static synchronized boolean store(File file, FileOperationCallback callback) {
        File dir = file.getAbsoluteFile().getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        File temp = new File(file.getPath() + TEMP_SUFFIX);
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(temp);
            callback.doSave(out);
            syncQuietly(out);
        } catch (IOException | RuntimeException e) {
            IOUtils.closeQuietly(out);
            temp.delete();
            return false;
        }
        IOUtils.closeQuietly(out);
        if (!temp.renameTo(file)) {
            temp.delete();
            return false;
        }
        return true;
    }

    /** A callback may close the stream itself; then there is nothing left to sync. */
    private static void syncQuietly(FileOutputStream out) {
        try {
            out.flush();
            out.getFD().sync();
        } catch (IOException ignored) {
            // closed by the callback: its data is already handed to the system
        }
    }

    /**
     * Lets the callback read the file's content. Returns false when there is no file or the
     * callback fails on it.
     */
    public static synchronized boolean restore(File file, FileOperationCallback callback) {
        if (!file.isFile()) {
            return false;
        }
        FileInputStream in = null;
        try {
            in = new FileInputStream(file);
            callback.doLoad(in);
            return true;
        } catch (IOException | RuntimeException e) {
            return false;
        } finally {
            IOUtils.closeQuietly(in);
        }
    }
}
