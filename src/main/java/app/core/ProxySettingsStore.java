package app.core;

import android.content.Context;

import app.delegate.DelegateHolder;
import app.licensing.LicensePeriod;

import com.dorrarex.components.io.SafeFileStorage;
import com.dorrarex.components.webfilter.ProxySettings.ProxyData;
import com.norsavia.secureinput.widget.MultiTypeHolder;

import java.io.File;
import java.util.ArrayList;
import java.util.Hashtable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;


/**
 * Saved proxy settings, one entry per key (the Wi-Fi proxy or an SSID), kept in the app's private
 * folder so that a foreign proxy replaced by the web filter can be restored later. Built from a
 * license ticket's period list instead, it holds the licensing periods.
 */
public final class ProxySettingsStore {
    public static final String FILE_NAME = "wfapnbak";

    public final File file;
    public final Object entries;
    public final Object periods;

    public ProxySettingsStore(Context context) {
        this.file = new File(context.getDir("", Context.MODE_PRIVATE), FILE_NAME);
        this.entries = load(this.file);
        this.periods = null;
    }

    /**
     * Reads the licensing periods from the JSON array held by the holder.
     */
    public ProxySettingsStore(DelegateHolder holder) throws JSONException {
        this.file = null;
        this.entries = new Hashtable<String, ProxyData>();
        ArrayList<LicensePeriod> list = new ArrayList<>();
        JSONArray array = (JSONArray) holder.delegate;
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.getJSONObject(i);
            list.add(new LicensePeriod(new MultiTypeHolder(item, 0)));
        }
        this.periods = list;
    }

    @SuppressWarnings("unchecked")
    private static Hashtable<String, ProxyData> load(File file) {
        Object data = SafeFileStorage.restore(file);
        if (data instanceof Hashtable) {
            return (Hashtable<String, ProxyData>) data;
        }
        return new Hashtable<>();
    }

    @SuppressWarnings("unchecked")
    private Hashtable<String, ProxyData> table() {
        return (Hashtable<String, ProxyData>) this.entries;
    }

    /** The proxy stored under key, or ProxyData.EMPTY. */
    public final synchronized ProxyData get(String key) {
        ProxyData data = table().get(key);
        return data != null ? data : ProxyData.EMPTY;
    }

    public final synchronized ProxySettingsStore put(int port, String key, String host) {
        table().put(key, new ProxyData(host, port));
        return this;
    }

    public final ProxySettingsStore putProxy(int port, String key, String host) {
        return put(port, key, host);
    }

    /** Writes every entry to the store's file. */
    public final synchronized void save() {
        SafeFileStorage.store(this.file, table());
    }
}
