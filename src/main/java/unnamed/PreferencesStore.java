/*
 * Holds all preferences as one in-memory JSON object, which is loaded when the eager singleton is
 * created and written to a file only when save() runs. Typed getters return the stored value; on a
 * missing or unconvertible entry they put the default into memory and return it, and put methods
 * likewise change only memory. save() writes newprefs.dat, syncs it, and then replaces prefs.dat.
 * The constructor falls back to newprefs.dat when prefs.dat is empty, which covers a save
 * interrupted between delete and rename. One lock guards the JSON object, and file writes are
 * serialized on the instance.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import com.dorrarex.components.io.IOUtils;
import com.evvania.kmsshared.KMSApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public final class PreferencesStore {
    /**
     * Created at class initialization, so the first use of the class does the file load on the
     * calling thread and needs KMSApplication.appContext already set.
     */
    private static PreferencesStore instance = new PreferencesStore();
    /**
     * Non-null once the constructor finishes, because a failed load is replaced by imported or
     * empty data.
     */
    private JSONObject data = null;
    /**
     * Guards every access to data. save() holds it only to snapshot the JSON and takes the
     * instance monitor for the file work.
     */
    private final Object lock = new Object();

    protected PreferencesStore() {
        File dataDir = KMSApplication.appContext.getDir("", Context.MODE_PRIVATE);

        File prefsFile = new File(dataDir, "prefs.dat");
        // length() is 0 for both an empty and a missing file, so either case tries newprefs.dat.
        // That file is non-empty when save() wrote it but did not finish the rename.
        if (prefsFile.length() == 0) {
            File newPrefsFile = new File(dataDir, "newprefs.dat");
            if (newPrefsFile.exists() && newPrefsFile.length() > 0) {
                prefsFile = newPrefsFile;
            }
        }

        if (prefsFile.exists()) {
            FileInputStream fis = null;
            try {
                fis = new FileInputStream(prefsFile);

                byte[] buffer = new byte[(int) prefsFile.length()];
                fis.read(buffer);

                // Decodes with the platform default charset, matching getBytes() in save().
                String dataStr = new String(buffer);

                // A top-level value that is not a JSON object throws ClassCastException. Every
                // caught failure leaves data null and leads to the import or default path below.
                data = (JSONObject) new JSONTokener(dataStr).nextValue();
            } catch (FileNotFoundException e) {
            } catch (JSONException e) {
                Log.e("SettingsStorage", "Error parsing JSON");
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (ClassCastException e) {
                e.printStackTrace();
            } finally {
                IOUtils.closeQuietly(fis);
            }
        }

        //import old preferences if found or create default settings
        if (null == data) {
            // Looks for the old SharedPreferences XML beside the private data directory. Only its
            // existence is checked here; the values are read through the SharedPreferences API.
            File sharedPrefsDir = new File(dataDir.getParentFile().getAbsoluteFile() + "/shared_prefs");
            File sharedPrefsFile = new File(sharedPrefsDir, "prefs.xml");

            if (sharedPrefsFile.exists()) {
                importSharedPreferences();
            } else {
                Log.e("SettingsStorage", "create default settings due to loading failure!!!");

                data = new JSONObject();
                // Writes the empty object so the next start parses {} instead of repeating this
                // path.
                save();
            }
        }
    }
    /**
     * Copies Boolean, Integer, Long and String values into a fresh object and saves it. Values of
     * other types, such as Float or string sets, match no branch and are dropped.
     */
    private void importSharedPreferences() {
        data = new JSONObject();
        Map<String, ?> oldPrefs = KMSApplication.appContext.getSharedPreferences("prefs", Context.MODE_PRIVATE).getAll();
        for (String key : oldPrefs.keySet()) {
            Object val = oldPrefs.get(key);
            if (val instanceof Boolean)
                this.putBoolean(key, (Boolean) val);
            else if (val instanceof Integer)
                this.putInteger(key, (Integer) val);
            else if (val instanceof Long)
                this.putLong(key, (Long) val);
            else if (val instanceof String)
                this.putString(key, (String) val);
            else if (null == val)
                this.putString(key, (String) val);
        }
        this.save();
    }
    public static PreferencesStore getInstance() {
        return instance;
    }

    /**
     * A missing key or a value org.json cannot convert throws JSONException. The default is then
     * stored in memory so later reads return it, but it reaches disk only with the next save().
     */
    public final Boolean getBoolean(String key, Boolean defaultValue) {
        try {
            synchronized (lock) {
                return this.data.getBoolean(key);
            }
        } catch (JSONException e) {
            putBoolean(key, defaultValue);
            return defaultValue;
        }
    }
    /**
     * org.json conversion applies: a stored string "7" reads as 7, and a stored 7.9 reads as 7.
     */
    public final Integer getInteger(String key, Integer defaultValue) {
        try {
            synchronized (lock) {
                return this.data.getInt(key);
            }
        } catch (JSONException e) {
            putInteger(key, defaultValue);
            return defaultValue;
        }
    }
    /**
     * Non-string values are returned as their text, for example a stored true reads as "true", so
     * the default is used mainly when the key is missing.
     */
    public final String getString(String key, String defaultValue) {
        try {
            synchronized (lock) {
                return this.data.getString(key);
            }
        } catch (JSONException e) {
            putString(key, defaultValue);
            return defaultValue;
        }
    }
    public final Long getLong(String key, Long defaultValue) {
        try {
            synchronized (lock) {
                return this.data.getLong(key);
            }
        } catch (JSONException e) {
            putLong(key, defaultValue);
            return defaultValue;
        }
    }

    /**
     * Under org.json rules a null value removes the key instead of storing it.
     */
    public final void putBoolean(String key, Boolean value) {
        try {
            synchronized (lock) {
                this.data.put(key, value);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    public final void putInteger(String key, Integer value) {
        try {
            synchronized (lock) {
                this.data.put(key, value);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    public final void putString(String key, String value) {
        try {
            synchronized (lock) {
                this.data.put(key, value);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    public final void putLong(String key, Long value) {
        try {
            synchronized (lock) {
                this.data.put(key, value);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * isNull is true for a missing key or a JSON null, and in that case the default is returned
     * without being written. Dates are stored as epoch milliseconds, so a stored 0 reads as the
     * epoch start.
     */
    public final Date getDate(String key, Date defaultValue) {
        Date value;
        try {
            synchronized (lock) {
                value = this.data.isNull(key) ? defaultValue : new Date(this.data.getLong(key));
            }
            return value;
        } catch (JSONException e) {
            Log.e("SettingsStorage", "Assume read for \"" + key + "\" failed, then write default setting Date = " + defaultValue);
            putDate(key, defaultValue);
        }
        catch (Exception e) {
            putDate(key, defaultValue);
        }
        return defaultValue;
    }

    /**
     * Stores the millisecond timestamp, the form that getDate reads back.
     */
    public final void putDate(String key, Date value) {
        try {
            synchronized (lock) {
                this.data.put(key, value.getTime());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The JSON is snapshotted under the data lock, so puts can continue while the file is written.
     */
    public final void save() {
        byte[] jsonBytes;
        synchronized (lock) {
            jsonBytes = this.data.toString().getBytes();
        }

        File dataDir = KMSApplication.appContext.getDir("", Context.MODE_PRIVATE);

        File file = new File(dataDir, "newprefs.dat");
        File oldfile = new File(dataDir, "prefs.dat");

        // The instance monitor makes concurrent saves write and rename one at a time.
        synchronized (this) {
            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream(file);
                fos.write(jsonBytes);
                // Syncing before the rename makes the new contents reach storage before prefs.dat
                // is removed.
                fos.getFD().sync();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                Log.e("SettingsStorage", "error writing file!!!");
                e.printStackTrace();
                // On a write error, prefs.dat is left untouched.
                return;
            } finally {
                IOUtils.closeQuietly(fos);
            }

            //check and rewrite old pref file
            if (file.exists() && file.length() > 0) {

                boolean result;
                // If the process stops between this delete and the rename, only newprefs.dat
                // remains, and the constructor loads it.
                if (!oldfile.delete()) {
                    Log.e("SettingsStorage", "error deleting old settings file!!!");
                }

                result = file.renameTo(oldfile);

                if (!result) {
                    Log.e("SettingsStorage", "error renaming settings file!!!");
                }
            }
        }
    }
    public static File getPrefsFile() {
        // Mode 0 is Context.MODE_PRIVATE, so this resolves the same file the constructor and
        // save() use; whether the file exists is not checked.
        File dataDir = KMSApplication.appContext.getDir("", 0);
        return new File(dataDir, "prefs.dat");
    }
}
