/*
 * Yields the wrapped file once: the first takeFile call returns it and sets consumed, and every
 * later call returns null.
 */
package app.files;

import java.io.File;

public final class OneShotFileSource extends FileSource {
    /**
     * Public and writable, so other code can clear it to allow another take.
     */
    public boolean consumed;

    @Override  // files.FileSource
    public final File takeFile() {
        if (this.consumed) {
            return null;
        }
        this.consumed = true;
        return this.file;
    }

    public OneShotFileSource(final File file) {
        super(file);
    }
}
