package app.files;

import java.io.File;

/**
 * A source that hands out one file. This base hands out the same file on every call; subclasses
 * decide otherwise.
 */
public class FileSource {
    public final File file;

    public FileSource(File file) {
        this.file = file;
    }

    public File takeFile() {
        return this.file;
    }
}
