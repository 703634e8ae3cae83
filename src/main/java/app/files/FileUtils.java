package app.files;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class FileUtils {
    private FileUtils() {
    }

    /**
     * Deletes a file, or a folder with everything in it. Symbolic links are deleted, not followed.
     * Returns false when something could not be deleted; a missing file counts as deleted.
     */
    public static boolean deleteRecursively(File file) {
        boolean deleted = true;
        if (file.isDirectory() && !FileSystemUtils.isSymlink(file)) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleted &= deleteRecursively(child);
                }
            }
        }
        return (file.delete() || !file.exists()) && deleted;
    }

    /** Copies the bytes of source into destination, replacing what destination held. */
    public static void copy(File source, File destination) throws IOException {
        try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(destination)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            out.flush();
        }
    }
}
