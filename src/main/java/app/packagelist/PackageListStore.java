package app.packagelist;

import com.norsavia.securestorage.file.CryptoFileInputStream;
import com.norsavia.securestorage.file.CryptoFileOutputStream;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;

import org.json.JSONException;

import storage3.BoundedHistory;
import storage3.JsonConverter;

/**
 * Loads and saves a {@link BoundedHistory} kept in an encrypted file. A list still kept in the
 * older plain file is taken over on open and that file is removed; the list is then written
 * encrypted on the next save.
 */
public final class PackageListStore {
    private PackageListStore() {
    }

    public static BoundedHistory open(File legacyFile, File file, int capacity, String password, JsonConverter converter)
            throws IOException, JSONException {
        BoundedHistory history = new BoundedHistory(capacity, converter);
        if (file.exists()) {
            InputStream in = new CryptoFileInputStream(file.getPath(), password);
            try {
                history.load(readAll(in));
            } finally {
                in.close();
            }
        }
        if (legacyFile != null && legacyFile.isFile()) {
            InputStream in = new FileInputStream(legacyFile);
            try {
                history.load(readAll(in));
            } finally {
                in.close();
            }
            history.dirty = true;
            legacyFile.delete();
        }
        // Loading does not trim, so an over-long stored list is cut to capacity here.
        while (history.items.size() > capacity && !history.items.isEmpty()) {
            history.items.remove(0);
            history.dirty = true;
        }
        return history;
    }

    public static void save(BoundedHistory history, File file, String password) throws IOException, JSONException {
        if (!history.dirty) {
            return;
        }
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        history.save(new CryptoFileOutputStream(file.getPath(), password));
        history.dirty = false;
    }

    private static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return new String(out.toByteArray(), Charset.defaultCharset());
    }
}
