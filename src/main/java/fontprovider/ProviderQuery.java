package fontprovider;

import android.database.Cursor;
import android.net.Uri;

/**
 * Asks a fonts content provider for the fonts matching one query; null when it can't be asked.
 */
public interface ProviderQuery {
    Cursor queryProvider(Uri uri, String[] projection, String[] selectionArgs);

    /** Lets go of the provider. */
    void close();
}
