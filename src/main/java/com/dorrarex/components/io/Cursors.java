package com.dorrarex.components.io;

import android.database.Cursor;

public final class Cursors {
    private Cursors() {
    }

    /** Closes the cursor if there is one and it is still open; failures are ignored. */
    public static void closeQuietly(Cursor cursor) {
        if (cursor != null && !cursor.isClosed()) {
            try {
                cursor.close();
            } catch (RuntimeException ignored) {
                // nothing to do: the cursor is given up
            }
        }
    }
}
