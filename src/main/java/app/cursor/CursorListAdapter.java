package app.cursor;

import android.database.Cursor;

/**
 * Adapter over a cursor; with autoRequery, a change of the cursor's content requeries it and
 * dataValid takes the result.
 */
public class CursorListAdapter {
    public boolean autoRequery;
    public Cursor cursor;
    public boolean dataValid;
}
