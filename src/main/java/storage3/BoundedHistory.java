/*
 * Keeps a list of items in insertion order, capped at capacity by dropping the oldest. The dirty
 * flag records changes since construction. load decodes a JSON array text through the
 * JsonConverter and appends the results. save encodes every item back through the same converter
 * and writes the array text to an encrypted file stream, but only when dirty is set.
 */
package storage3;

import com.norsavia.securestorage.file.CryptoFileOutputStream;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;
import java.util.ArrayList;

import app.monitor.AppSupportHelper;

import app.util4.AppUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class BoundedHistory {
    public static final AppSupportHelper CACHE_SIZE = new AppSupportHelper(24);
    public final int capacity;
    public final JsonConverter converter;
    public final ArrayList items = new ArrayList();
    public boolean dirty;

    public BoundedHistory(int capacity, JsonConverter converter) {
        this.capacity = capacity;
        this.converter = converter;
    }

    /**
     * Marks dirty even when nothing is evicted. With capacity 3 and three items held, adding a
     * fourth makes size 4 and removes index 0, the oldest. With capacity 0, each added item is
     * removed immediately.
     */
    public final void add(Object item) {
        this.dirty = true;
        this.items.add(item);
        if (this.items.size() > this.capacity) {
                this.items.remove(0);
            }
    }

    /**
     * Sets dirty only when something is actually removed, so clearing an empty history does not
     * force the next save to write.
     */
    public final void clear() {
        if (!this.items.isEmpty()) {
                this.dirty = true;
                this.items.clear();
            }
    }

    /**
     * Appends after any existing items without going through add, so dirty is not set and no
     * eviction runs.
     */
    public final void load(String jsonStr) throws JSONException {
        JSONArray array = new JSONArray(jsonStr);
        for (int i = 0; i < array.length(); i++) {
                this.items.add(this.converter.fromJson(array.getJSONObject(i)));
            }
    }

    /**
     * When dirty is false nothing is written and csfos is left open. dirty is not reset after a
     * successful write.
     */
    public final void save(CryptoFileOutputStream csfos) throws IOException, JSONException {
        BufferedWriter writer = null;
        if (this.dirty) {
                JSONArray array = new JSONArray();
                int i = 0;
                while (i < this.items.size()) {
                        array.put(this.converter.toJson(this.items.get(i)));
                        i++;
                    }
                String jsonStr = array.toString();
                try {
                        writer = new BufferedWriter(new OutputStreamWriter(csfos, Charset.defaultCharset()));
                        writer.write(jsonStr);
                        writer.flush();
                } catch (Throwable th) {
                    // If the writer was built, closing it also closes csfos; otherwise csfos is
                    // closed directly. In both cases the error is rethrown.
                    if (writer == null) {
                        AppUtils.closeQuietly(csfos);
                    } else {
                        AppUtils.closeQuietly(writer);
                    }
                    throw th;
                }
                AppUtils.closeQuietly(writer);
            }
    }

}
