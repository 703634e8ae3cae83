package app.files;

import java.io.File;

/**
 * Adds only a constructor passing the file to FileSource.
 */
public abstract class AbstractFileSource extends FileSource {
    public AbstractFileSource(final File file) {
        super(file);
    }
}
