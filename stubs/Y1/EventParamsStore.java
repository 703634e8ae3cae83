// Stand-in for Google Analytics for Firebase (play-services-measurement, not served): the measurement store, here an in-memory SQLite database that keeps the default event parameters of each app.
package Y1;

import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import app.sync.LogManager;

public class EventParamsStore extends app.measurement.Component {
    /** The scion the store belongs to. */
    public final Object b;
    private final ParamCodec codec = new ParamCodec();
    private SQLiteDatabase database;

    public EventParamsStore(Y_2 scion) {
        super(scion);
        this.b = scion;
    }

    /** Fails unless the scion's logger is initialized. */
    public void h1() {
        if (!((Y_2) b).i.isInitialized()) {
            throw new IllegalStateException("Not initialized");
        }
    }

    /** Fails when called on the main thread. */
    public void l1() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalStateException("Call expected from worker thread");
        }
    }

    public ParamCodec i1() {
        return codec;
    }

    public LogManager q() {
        return ((Y_2) b).i;
    }

    /** The stored default event parameters of the app, encoded, or null when none are stored. */
    public byte[] lookup(String appId) {
        if (appId == null) {
            return null;
        }
        try (android.database.Cursor cursor = o1().rawQuery(
                "SELECT parameters FROM default_event_params WHERE app_id = ?", new String[]{appId})) {
            return cursor.moveToFirst() ? cursor.getBlob(0) : null;
        }
    }

    /** The database, with its default_event_params table (app_id unique). */
    public synchronized SQLiteDatabase o1() {
        if (database == null) {
            database = SQLiteDatabase.create(null);
            database.execSQL("CREATE TABLE IF NOT EXISTS default_event_params "
                    + "(app_id TEXT NOT NULL PRIMARY KEY, parameters BLOB NOT NULL)");
        }
        return database;
    }
}
