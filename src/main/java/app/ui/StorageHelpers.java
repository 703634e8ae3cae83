package app.ui;

import android.content.Context;
import android.util.Log;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

/**
 * Storage helpers: the roots of the device's storage volumes, and objects kept in files.
 */
public final class StorageHelpers {
    private static final String TAG = "FileStore";

    private StorageHelpers() {
    }

    /**
     * The root folders of the shared storage volumes that are mounted, the built-in one first and
     * then removable cards, e.g. "/storage/emulated/0" and "/storage/1A2B-3C4D".
     */
    public static ArrayList<String> toArrayList(Context context) {
        ArrayList<String> roots = new ArrayList<String>();
        if (context == null) {
            return roots;
        }
        File[] dirs = context.getExternalFilesDirs(null);
        if (dirs == null) {
            return roots;
        }
        for (File dir : dirs) {
            if (dir == null) {
                continue;
            }
            String path = dir.getAbsolutePath();
            int appData = path.indexOf("/Android/data/");
            String root = appData > 0 ? path.substring(0, appData) : path;
            if (!roots.contains(root)) {
                roots.add(root);
            }
        }
        return roots;
    }

    /**
     * Writes the object to the file with Java serialization, through a temporary file so that a
     * failed write leaves the old file whole. Returns whether it was written.
     */
    public static boolean writeToFile(File file, Serializable object) {
        File temp = new File(file.getPath() + ".tmp");
        ObjectOutputStream out = null;
        try {
            out = new ObjectOutputStream(new FileOutputStream(temp));
            out.writeObject(object);
            out.close();
            out = null;
            if (!temp.renameTo(file)) {
                file.delete();
                if (!temp.renameTo(file)) {
                    return false;
                }
            }
            return true;
        } catch (IOException e) {
            Log.w(TAG, "Can't write " + file, e);
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
            temp.delete();
        }
    }

    /**
     * Writes the text to the file in UTF-8, replacing what it held. Returns whether it was
     * written.
     */
    public static boolean writeToFile(File file, String text) {
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            out.write(text.getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (IOException e) {
            Log.w(TAG, "Can't write " + file, e);
            return false;
        } finally {
            closeQuietly(out);
        }
    }

    /** Stores a serializable object the way writeToFile does; anything else is not written. */
    public static boolean writeObject(File file, Object object) {
        if (!(object instanceof Serializable)) {
            Log.w(TAG, "Not serializable: " + object);
            return false;
        }
        return writeToFile(file, (Serializable) object);
    }

    /**
     * Reads back the object that writeObject stored, or null when the file is missing or can't be
     * read as one.
     */
    public static Object readObject(File file) {
        if (!file.exists()) {
            return null;
        }
        ObjectInputStream in = null;
        try {
            in = new ObjectInputStream(new FileInputStream(file));
            return in.readObject();
        } catch (IOException | ClassNotFoundException | RuntimeException e) {
            Log.w(TAG, "Can't read " + file, e);
            return null;
        } finally {
            closeQuietly(in);
        }
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException ignored) {
        }
    }
}
