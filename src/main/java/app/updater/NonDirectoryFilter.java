/*
 * File filter that keeps every entry that is not a directory.
 */
package app.updater;

import java.io.File;
import java.io.FileFilter;

public final class NonDirectoryFilter implements FileFilter {
    @Override // java.io.FileFilter
    public final boolean accept(File file) {
        // File.isDirectory returns false for a missing path, so such paths are accepted too.
        return !file.isDirectory();
    }
}
