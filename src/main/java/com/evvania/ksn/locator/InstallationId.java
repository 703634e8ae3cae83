/*
 * Provides a per-installation identifier: a random uppercase UUID written once to a file in the
 * app's files directory and read back on later runs. The value is cached in a static field behind
 * double-checked locking, so the file is read or written at most once per process after success.
 */
package com.evvania.ksn.locator;

import android.content.Context;

import com.norsavia.shared.SyncFileOutputStream;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.charset.Charset;
import java.util.Locale;
import java.util.UUID;

public final class InstallationId {
    private static final String INSTALLATION_ID_FILE_NAME = "ksn_uuid.dat";
    private static String sID = null;

    public static String id(Context context) {
        if (sID == null) {
            synchronized (InstallationId.class) {
                if (sID == null) {
                    File installation = new File(context.getFilesDir(), INSTALLATION_ID_FILE_NAME);
                    try {
                        if (!installation.exists())
                            sID = writeInstallationFile(installation);
                        else
                            sID = readInstallationFile(installation);
                    } catch (Exception e) {
                        // Any failure, including read or write I/O errors, is rethrown unchecked
                        // and leaves sID null, so the next call tries again.
                        throw new RuntimeException(e);
                    }
                }
            }
        }
        return sID;
    }

    private static String readInstallationFile(File installation) throws IOException {
        RandomAccessFile f = new RandomAccessFile(installation, "r");
        byte[] bytes;
        try {
            // Reads the whole file, whose length is cast to int, and decodes it with the platform
            // charset, the same one used when writing.
            bytes = new byte[(int) f.length()];
            f.readFully(bytes);
        } finally {
            f.close();
        }
        return new String(bytes, Charset.defaultCharset());
    }

    private static String writeInstallationFile(File installation) throws IOException {
        FileOutputStream out = new SyncFileOutputStream(installation);
        // Locale.US keeps the uppercasing independent of the device locale, so the UUID's hex
        // letters always come out as ASCII uppercase.
        String id = UUID.randomUUID().toString().toUpperCase(Locale.US);
        try {
            out.write(id.getBytes(Charset.defaultCharset()));
        } finally {
            out.close();
        }
        return id;
    }
}
