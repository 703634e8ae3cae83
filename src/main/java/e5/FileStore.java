package e5;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;

/**
 * Reads objects that were written to files with Java serialization.
 */
public final class FileStore {
    private FileStore() {
    }

    /** The object stored in the file, or null when the file is missing or can't be read. */
    public static Object readObject(File file) {
        if (!file.isFile()) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            return in.readObject();
        } catch (IOException | ClassNotFoundException | RuntimeException e) {
            return null;
        }
    }
}
