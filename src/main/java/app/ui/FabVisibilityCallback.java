package app.ui;

import android.content.Context;
import android.util.Log;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * Storage helpers: the roots of the device's storage volumes, and objects kept in files.
 */
public final class FabVisibilityCallback {
    private static final String TAG = "FileStore";

    private FabVisibilityCallback() {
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
}
