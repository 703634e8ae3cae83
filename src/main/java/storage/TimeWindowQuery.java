package storage;

import android.database.Cursor;

import events.DatabaseFunction;

import metrics.TimeWindow;

/**
 * Reads the time of the last metrics upload from its cursor and gives the window from then to
 * the given current time.
 */
public final class TimeWindowQuery implements DatabaseFunction {
    public final long currentTime;

    public TimeWindowQuery(long currentTime) {
        this.currentTime = currentTime;
    }

    @Override
    public Object apply(Object cursor) {
        Cursor rows = (Cursor) cursor;
        rows.moveToNext();
        return new TimeWindow(rows.getLong(0), currentTime);
    }
}
