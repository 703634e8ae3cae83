package app.files;

import java.io.File;
import java.nio.file.Files;

public final class FileSystemUtils {
    private FileSystemUtils() {
    }

    /** True when the path itself is a symbolic link, whatever it points to. */
    public static boolean isSymlink(File file) {
        return Files.isSymbolicLink(file.toPath());
    }
}
