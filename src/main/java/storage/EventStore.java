package storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Base64;

import com.google.android.datatransport.runtime.firebase.transport.LogEventDropped;
import com.google.android.datatransport.runtime.time.Clock;

import encoding.PayloadEncoding;
import event.EventRequest;
import events.DatabaseFunction;
import event.EncodedData;
import event.EventBatch;
import events.StoredEvent;
import sync.CriticalSection;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.inject.Provider;

/**
 * The database of transport events waiting to be sent: the events with their payloads (inline or
 * in chunks) and metadata, the transport contexts they go to, the counts of dropped events per
 * log source and reason, and the time of the last metrics upload. Work on it runs in
 * transactions; guarded work also excludes other guarded work.
 */
public final class EventStore {
    /** The payload encoding of rows that name none. */
    public static final PayloadEncoding DEFAULT_ENCODING = new PayloadEncoding("proto");

    private static final String DATABASE_NAME = "com.google.android.datatransport.events";
    private static final int SCHEMA_VERSION = 1;

    public final Clock clock;
    public final EventQuota quota;
    /** Gives the name of the app the metrics are reported for. */
    public final Provider<String> nameProvider;
    private final SQLiteOpenHelper openHelper;
    private final Object guard = new Object();

    public EventStore(Context context, Clock clock, EventQuota quota, Provider<String> nameProvider) {
        this.clock = clock;
        this.quota = quota;
        this.nameProvider = nameProvider;
        this.openHelper = new SQLiteOpenHelper(context.getApplicationContext(), DATABASE_NAME, null, SCHEMA_VERSION) {
            @Override
            public void onConfigure(SQLiteDatabase db) {
                db.setForeignKeyConstraintsEnabled(true);
            }

            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE transport_contexts (_id INTEGER PRIMARY KEY, backend_name TEXT NOT NULL,"
                        + " priority INTEGER NOT NULL, next_request_ms INTEGER NOT NULL, extras BLOB)");
                db.execSQL("CREATE UNIQUE INDEX contexts_backend_priority_extras on transport_contexts(backend_name,"
                        + " priority, extras)");
                db.execSQL("CREATE TABLE events (_id INTEGER PRIMARY KEY, context_id INTEGER NOT NULL,"
                        + " transport_name TEXT NOT NULL, timestamp_ms INTEGER NOT NULL, uptime_ms INTEGER NOT NULL,"
                        + " payload BLOB NOT NULL, code INTEGER, num_attempts INTEGER NOT NULL, payload_encoding TEXT,"
                        + " inline BOOLEAN NOT NULL DEFAULT 1,"
                        + " FOREIGN KEY (context_id) REFERENCES transport_contexts(_id) ON DELETE CASCADE)");
                db.execSQL("CREATE INDEX events_backend_id on events(context_id)");
                db.execSQL("CREATE TABLE event_metadata (_id INTEGER PRIMARY KEY, event_id INTEGER NOT NULL,"
                        + " name TEXT NOT NULL, value TEXT NOT NULL,"
                        + " FOREIGN KEY (event_id) REFERENCES events(_id) ON DELETE CASCADE)");
                db.execSQL("CREATE TABLE event_payloads (sequence_num INTEGER NOT NULL, event_id INTEGER NOT NULL,"
                        + " bytes BLOB NOT NULL, FOREIGN KEY (event_id) REFERENCES events(_id) ON DELETE CASCADE,"
                        + " PRIMARY KEY (sequence_num, event_id))");
                db.execSQL("CREATE TABLE log_event_dropped (log_source VARCHAR(45) NOT NULL, reason INTEGER NOT NULL,"
                        + " events_dropped_count BIGINT NOT NULL, PRIMARY KEY(log_source, reason))");
                db.execSQL("CREATE TABLE global_log_event_state (last_metrics_upload_ms BIGINT PRIMARY KEY)");
                ContentValues values = new ContentValues();
                values.put("last_metrics_upload_ms", EventStore.this.clock.getTime());
                db.insert("global_log_event_state", null, values);
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public SQLiteDatabase getDb() {
        return openHelper.getWritableDatabase();
    }

    /** The id of the stored transport context of the request, or null when none is stored. */
    public static Long getTransportContextId(SQLiteDatabase db, EventRequest request) {
        StringBuilder selection = new StringBuilder("backend_name = ? and priority = ?");
        String priority = String.valueOf(com.google.android.datatransport.runtime.util.PriorityMapping.toInt(request.priority));
        String[] args;
        if (request.extras != null) {
            selection.append(" and extras = ?");
            args = new String[]{request.backendName, priority, Base64.encodeToString(request.extras, 0)};
        } else {
            selection.append(" and extras is null");
            args = new String[]{request.backendName, priority};
        }
        Cursor cursor = db.query("transport_contexts", new String[]{"_id"}, selection.toString(), args, null, null, null);
        try {
            return cursor.moveToNext() ? cursor.getLong(0) : null;
        } finally {
            cursor.close();
        }
    }

    /**
     * Up to limit events stored for the destination of the request, read with their payloads
     * (chunked payloads are joined); an unknown destination gives an empty list.
     */
    public List<StoredEvent> loadEvents(SQLiteDatabase db, EventRequest request, int limit) {
        List<StoredEvent> events = new ArrayList<>();
        Long contextId = getTransportContextId(db, request);
        if (contextId == null) {
            return events;
        }
        Cursor cursor = db.query("events", new String[]{"_id", "transport_name", "timestamp_ms", "uptime_ms",
                "payload_encoding", "payload", "code", "inline"}, "context_id = ?",
                new String[]{contextId.toString()}, null, null, null, String.valueOf(limit));
        try {
            while (cursor.moveToNext()) {
                long id = cursor.getLong(0);
                String encodingName = cursor.getString(4);
                PayloadEncoding encoding = encodingName == null ? DEFAULT_ENCODING : new PayloadEncoding(encodingName);
                byte[] payload = cursor.getInt(7) != 0 ? cursor.getBlob(5) : readChunks(db, id);
                Integer code = cursor.isNull(6) ? null : cursor.getInt(6);
                EventBatch event = new EventBatch(cursor.getString(1), code, new EncodedData(encoding, payload),
                        cursor.getLong(2), cursor.getLong(3), Collections.<String, String>emptyMap());
                events.add(new StoredEvent(id, request, event));
            }
        } finally {
            cursor.close();
        }
        return events;
    }

    /** The payload of an event kept in chunks, joined in sequence order. */
    private static byte[] readChunks(SQLiteDatabase db, long eventId) {
        Cursor chunks = db.query("event_payloads", new String[]{"bytes"}, "event_id = ?",
                new String[]{String.valueOf(eventId)}, null, null, "sequence_num");
        try {
            ByteArrayOutputStream payload = new ByteArrayOutputStream();
            while (chunks.moveToNext()) {
                byte[] chunk = chunks.getBlob(0);
                payload.write(chunk, 0, chunk.length);
            }
            return payload.toByteArray();
        } finally {
            chunks.close();
        }
    }

    /** The ids of the stored events as an SQL list, such as "(4,7,9)". */
    public static String toIdList(Iterable<?> events) {
        StringBuilder builder = new StringBuilder("(");
        Iterator<?> iterator = events.iterator();
        while (iterator.hasNext()) {
            builder.append(((StoredEvent) iterator.next()).id);
            if (iterator.hasNext()) {
                builder.append(',');
            }
        }
        return builder.append(')').toString();
    }

    /** The function's result for the cursor; the cursor is closed afterwards. */
    public static Object tryWithCursor(Cursor cursor, DatabaseFunction function) {
        try {
            return function.apply(cursor);
        } finally {
            cursor.close();
        }
    }

    /** Runs the function on the database in one transaction and gives its result. */
    public Object inTransaction(DatabaseFunction function) {
        SQLiteDatabase db = getDb();
        db.beginTransaction();
        try {
            Object result = function.apply(db);
            db.setTransactionSuccessful();
            return result;
        } finally {
            db.endTransaction();
        }
    }

    /** Runs the section in one transaction while no other guarded section runs. */
    public Object runGuarded(CriticalSection section) {
        synchronized (guard) {
            SQLiteDatabase db = getDb();
            db.beginTransaction();
            try {
                Object result = section.execute();
                db.setTransactionSuccessful();
                return result;
            } finally {
                db.endTransaction();
            }
        }
    }

    /** Adds count to the events dropped for the reason from the log source. */
    public void recordLogEventDropped(long count, LogEventDropped.Reason reason, String logSource) {
        String reasonNumber = Integer.toString(reason.getNumber());
        inTransaction(database -> {
            SQLiteDatabase db = (SQLiteDatabase) database;
            Cursor cursor = db.rawQuery("SELECT 1 FROM log_event_dropped WHERE log_source = ? AND reason = ?",
                    new String[]{logSource, reasonNumber});
            boolean exists;
            try {
                exists = cursor.getCount() > 0;
            } finally {
                cursor.close();
            }
            if (exists) {
                db.execSQL("UPDATE log_event_dropped SET events_dropped_count = events_dropped_count + ?"
                        + " WHERE log_source = ? AND reason = ?", new Object[]{count, logSource, reasonNumber});
            } else {
                ContentValues values = new ContentValues();
                values.put("log_source", logSource);
                values.put("reason", reason.getNumber());
                values.put("events_dropped_count", count);
                db.insert("log_event_dropped", null, values);
            }
            return null;
        });
    }
}
