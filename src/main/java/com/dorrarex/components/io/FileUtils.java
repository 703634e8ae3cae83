package com.dorrarex.components.io;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class FileUtils {
    private FileUtils() {
    }

    /** Copies the source file over the destination, synced to disk before it returns. */
    public static void copy(File source, File destination) throws IOException {
        InputStream in = new FileInputStream(source);
        try {
            FileOutputStream out = new FileOutputStream(destination);
            try {
                Streams.copy(in, out);
            } finally {
                syncClose(out);
            }
        } finally {
            IOUtils.closeQuietly(in);
        }
    }

    /**
     * Creates an empty file of the given name in the directory, for {@code length} bytes to come.
     * An existing file is replaced when {@code overwrite} is set and kept otherwise.
     *
     * @throws NotEnoughDiskSpaceException when the volume has less usable space than length
     */
    public static File createFile(File dir, String name, long length, boolean overwrite) throws IOException {
        if (!dir.exists() && !dir.mkdirs() && !dir.isDirectory()) {
            throw new IOException("Can't create directory " + dir);
        }
        File file = new File(dir, name);
        long reclaimed = 0;
        if (file.exists()) {
            if (!overwrite) {
                return file;
            }
            reclaimed = file.length();
        }
        if (length > 0 && dir.getUsableSpace() + reclaimed < length) {
            throw new NotEnoughDiskSpaceException("Not enough space in " + dir + " for " + length + " bytes of " + name);
        }
        if (file.exists() && !file.delete()) {
            throw new IOException("Can't replace " + file);
        }
        if (!file.createNewFile()) {
            throw new IOException("Can't create " + file);
        }
        return file;
    }

    /** Deletes the directory with all it holds, or the file. Returns whether nothing is left. */
    public static boolean deleteDir(File dir) {
        if (dir == null || !dir.exists()) {
            return true;
        }
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteDir(child);
            }
        }
        return dir.delete();
    }

    /** Writes the bytes as the whole content of the file. */
    public static void saveToFile(byte[] data, File file) throws IOException {
        FileOutputStream out = new FileOutputStream(file);
        try {
            out.write(data);
        } finally {
            syncClose(out);
        }
    }

    /** Makes the file readable by every user (other apps read it through its path). */
    public static boolean setReadableForAll(File file) {
        return file.setReadable(true, false);
    }

    /** Flushes the stream, syncs a file stream to disk, then closes it. A null stream is skipped. */
    public static void syncClose(OutputStream out) throws IOException {
        if (out == null) {
            return;
        }
        try {
            out.flush();
            if (out instanceof FileOutputStream) {
                ((FileOutputStream) out).getFD().sync();
            }
        } finally {
            out.close();
        }
    }
}
