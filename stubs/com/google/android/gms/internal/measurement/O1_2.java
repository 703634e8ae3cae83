// Stand-in for Google Analytics for Firebase (play-services-measurement, not served): the bulk reader of Google services settings by key prefix.
package com.google.android.gms.internal.measurement;

import android.content.ContentResolver;
import android.database.Cursor;

import java.util.HashMap;

public final class O1_2 {
    public final int kind;

    public O1_2(int kind) {
        this.kind = kind;
    }

    /** Reads every setting whose key starts with one of the prefixes. */
    public static HashMap<String, String> e(ContentResolver resolver, String[] prefixes, O1_2 factory) throws zzgg {
        Cursor cursor = resolver.query(g1_2.PREFIX, null, null, prefixes, null);
        if (cursor == null) {
            throw new zzgg("Unable to query Gservices for values");
        }
        HashMap<String, String> values = new HashMap<>();
        try {
            while (cursor.moveToNext()) {
                values.put(cursor.getString(0), cursor.getString(1));
            }
        } finally {
            cursor.close();
        }
        return values;
    }
}
