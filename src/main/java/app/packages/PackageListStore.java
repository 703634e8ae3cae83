package app.packages;

import android.content.Context;
import android.util.Base64;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Small records kept in a private directory, one per file. A record is the text
 * {@code value + separator + key} passed through {@link #hash(String)}; the separator is one
 * character. Writers hold the class lock while they write.
 */
public final class PackageListStore {
    private static final String DIRECTORY = "records";

    private PackageListStore() {
    }

    public static File getDirectory(Context context) {
        return context.getDir(DIRECTORY, Context.MODE_PRIVATE);
    }

    /** Encodes a record for storage; {@link #read(Context, String)} reverses it. */
    public static String hash(String text) {
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    /** Returns the value of the record stored under {@code key}, or null when there is none. */
    public static String read(Context context, String key) {
        if (context == null || key == null) {
            return null;
        }
        File[] files = getDirectory(context).listFiles();
        if (files == null) {
            return null;
        }
        synchronized (PackageListStore.class) {
            for (File file : files) {
                String text = decode(file);
                if (text != null && text.length() > key.length() && text.endsWith(key)) {
                    return text.substring(0, text.length() - key.length() - 1);
                }
            }
        }
        return null;
    }

    private static String decode(File file) {
        if (!file.isFile()) {
            return null;
        }
        try (InputStream in = new FileInputStream(file)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            byte[] raw = Base64.decode(out.toString("UTF-8").trim(), Base64.NO_WRAP);
            return new String(raw, StandardCharsets.UTF_8);
        } catch (IOException | IllegalArgumentException e) {
            return null;
        }
    }
}
