package util;

import app.persistence.StreamSerializer;

import com.norsavia.secureinput.widget.MultiTypeHolder;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Reads and writes a whole file through a serializer. A write goes to a temporary file first and
 * replaces the old file only once it is complete, so a failed write leaves the old content.
 */
public final class FabVisibilityCallback {
    private FabVisibilityCallback() {
    }

    /** Loads the file through the reader; a file not written yet leaves the reader untouched. */
    public static void readFrom(File file, MultiTypeHolder reader) throws IOException {
        if (!file.isFile()) {
            return;
        }
        try (FileInputStream in = new FileInputStream(file)) {
            reader.I(in);
        }
    }

    /** Stores the writer's content as the file's new content. */
    public static void writeTo(File file, StreamSerializer writer) throws IOException {
        File parent = file.getParentFile();
        if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
            throw new IOException("Cannot create " + parent);
        }
        File temp = new File(file.getPath() + ".new");
        try (FileOutputStream out = new FileOutputStream(temp)) {
            writer.writeTo(out);
            out.getFD().sync();
        } catch (IOException | RuntimeException e) {
            temp.delete();
            throw e;
        }
        if (!temp.renameTo(file)) {
            temp.delete();
            throw new IOException("Cannot replace " + file);
        }
    }
}
