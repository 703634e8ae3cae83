package app.storage;

import android.content.Context;

import java.io.File;

/**
 * Where a storage client keeps its files: the application's private files directory.
 */
public final class StorageBackend {
    public final int kind;
    public final Context context;

    public StorageBackend(int kind, Context context) {
        this.kind = kind;
        this.context = context.getApplicationContext();
    }

    /** The file of the given name in the backend's directory. */
    public File file(String name) {
        return new File(this.context.getFilesDir(), name);
    }
}
