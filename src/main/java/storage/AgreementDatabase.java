package storage;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import agreements.AgreementRecord;
import app.savedstate.StatisticsConfig;

import java.io.File;

/**
 * The database of agreement acceptances waiting to be sent with the statistics: table AGRT with
 * the record id, agreement, version, answer, acceptance time, last send time and send count.
 * The connection is opened on first use and kept; callers synchronize on this object.
 */
public final class AgreementDatabase {
    private static final String TABLE = "AGRT";

    public final int mode;
    /** The database file ({@link File}). */
    public Object file;
    /** The resend schedule ({@link StatisticsConfig}). */
    public Object config;
    /** The open connection ({@link SQLiteDatabase}), or null until opened or after a failure. */
    public Object connection;

    public AgreementDatabase(int mode) {
        this.mode = mode;
    }

    /** The open connection, opening the file (and creating the table) if needed. */
    public synchronized SQLiteDatabase openDatabase() {
        SQLiteDatabase db = (SQLiteDatabase) connection;
        if (db == null || !db.isOpen()) {
            File dbFile = (File) file;
            File parent = dbFile.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            db = SQLiteDatabase.openOrCreateDatabase(dbFile, null);
            db.execSQL("CREATE TABLE IF NOT EXISTS AGRT (ID INTEGER PRIMARY KEY AUTOINCREMENT, AGRT TEXT,"
                    + " VRSN TEXT, ACPT INTEGER, FMT INTEGER, LST INTEGER, RC INTEGER)");
            connection = db;
        }
        return db;
    }

    /**
     * The record at the cursor's row, read with the columns ID, AGRT, VRSN, ACPT, FMT (the
     * acceptance time), with the last send time and send count already read from it.
     */
    public static AgreementRecord readRecord(Cursor cursor, long lastSent, int attemptCount) {
        AgreementRecord record = new AgreementRecord(cursor.getLong(0), cursor.getString(1), cursor.getString(2),
                cursor.getInt(3) != 0, cursor.getLong(4));
        record.lastTime = lastSent;
        record.recurrenceCount = attemptCount;
        return record;
    }

    public synchronized void deleteRecord(long id) {
        openDatabase().delete(TABLE, "ID = ?", new String[]{String.valueOf(id)});
    }

    /** Stores the record's last send time and send count. */
    public synchronized void updateRecord(AgreementRecord record) {
        ContentValues values = new ContentValues();
        values.put("LST", record.lastTime);
        values.put("RC", record.recurrenceCount);
        openDatabase().update(TABLE, values, "ID = ?", new String[]{String.valueOf(record.id)});
    }

    /**
     * When the next record is due: 0 when a record was never sent (it is due now), else the
     * earliest last send time plus the wait for its send count (the short period after the first
     * send, the long one after later sends); {@link Long#MAX_VALUE} when no record is left.
     */
    public synchronized long queryNextTime() {
        StatisticsConfig schedule = (StatisticsConfig) config;
        long next = Long.MAX_VALUE;
        Cursor cursor = openDatabase().query(TABLE, new String[]{"LST", "RC"}, null, null, null, null, null);
        try {
            while (cursor.moveToNext()) {
                long lastSent = cursor.getLong(0);
                int count = cursor.getInt(1);
                if (count == 0) {
                    return 0;
                }
                long due = lastSent + (count == 1 ? schedule.shortPeriod : schedule.longPeriod);
                if (due < next) {
                    next = due;
                }
            }
        } finally {
            cursor.close();
        }
        return next;
    }
}
