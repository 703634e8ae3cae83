/*
 * Abstract ConnectionStringParser subclass that only passes its file to the superclass
 * constructor.
 */
package app.files;

import java.io.File;

public abstract class AbstractFileSource extends ConnectionStringParser {
    public AbstractFileSource(final File file) {
        super(file);
    }
}
