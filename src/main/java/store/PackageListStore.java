package store;

import packagelist.PackageList;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;

/**
 * Writes a package list to its file, one package name a line. An unchanged list is not written
 * again. The list is written to a temporary file first and then put in place, so a failed write
 * leaves the old file.
 */
public final class PackageListStore {
    private PackageListStore() {
    }

    /**
     * @param codec the codec of the list file (names are written as UTF-8 text)
     */
    public static void write(PackageList list, File file, Object codec) throws IOException {
        if (!list.dirty) {
            return;
        }
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        File temp = new File(file.getPath() + ".tmp");
        Writer writer = new OutputStreamWriter(new FileOutputStream(temp), StandardCharsets.UTF_8);
        try {
            for (String name : list.packages) {
                writer.write(name);
                writer.write('\n');
            }
        } finally {
            writer.close();
        }
        if (!temp.renameTo(file)) {
            file.delete();
            if (!temp.renameTo(file)) {
                throw new IOException("Cannot replace " + file);
            }
        }
        list.dirty = false;
    }
}
