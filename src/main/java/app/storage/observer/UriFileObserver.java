/*
 * Observer for one content tree URI. It turns raw change events into registry work. Self-removal
 * events unregister and stop it. A new child that is a directory gets its own observer. Any other
 * event on a named child is size-checked and filtered against the excluded set, then handed to the
 * registry's executor as a task.
 */
package app.storage.observer;

import android.database.Cursor;
import android.net.Uri;

import app.io.StreamUtils;
import app.sync.WorkProfileTask;
import com.norsavia.filemultiobserver.PathObserver;

public final class UriFileObserver extends PathObserver {
    public final TreeUriRegistry owner;

    public UriFileObserver(String str, TreeUriRegistry registry, TreeUriRegistry registry2) {
        super(str, registry);
        this.owner = registry2;
    }

    @Override
    public final void onEvent(int event, String name) {
        TreeUriRegistry registry = this.owner;
        registry.getClass();
        // Events 1024 and 2048 end this observer. It is stopped only if the registry map still
        // held it, so a repeat of either event does nothing.
        if (event == 1024 || event == 2048) {
            if (registry.observers.remove(Uri.parse(this.path)) != null) {
                stopObserving(false);
                return;
            }
            return;
        }
        // For events with bit 256, only those that also carry bit 1073741824 and a name add an
        // observer; the rest are ignored.
        if ((event & 256) != 0) {
            if (name != null && (event & 1073741824) != 0) {
                // "%2F" is the encoded slash, so child URIs stay in the same encoded form as the
                // parent path; for example, path P and name b.txt give P%2Fb.txt.
                registry.observeUri(Uri.parse(this.path + "%2F" + name));
                return;
            }
            return;
        }
        // A null name would be appended as the text "null".
        Uri uri = Uri.parse(this.path + "%2F" + name);
        long fileSizeFromUri;
        // A limit of zero turns the size check off, so the content resolver is not queried.
        if (registry.maxFileSize != 0) {
            // Read the file size from the "_size" column; a rejected query drops the event
            Cursor cursor = registry.context.getContentResolver().query(uri, null, null, null, null, null);
            if (cursor != null) {
                try {
                    if (cursor.moveToFirst()) {
                        int columnIndex = cursor.getColumnIndex("_size");
                        if (!cursor.isNull(columnIndex)) {
                            fileSizeFromUri = cursor.getLong(columnIndex);
                        } else {
                            fileSizeFromUri = 0L;
                        }
                    } else {
                        // An empty result, a null size column or a null cursor all count as size
                        // 0, which always passes the limit.
                        fileSizeFromUri = 0L;
                    }
                } catch (IllegalArgumentException e) {
                    StreamUtils.closeQuietly(cursor);
                    return;
                } catch (Throwable e) {
                    StreamUtils.closeQuietly(cursor);
                    throw e;
                }
            } else {
                fileSizeFromUri = 0L;
            }
            StreamUtils.closeQuietly(cursor);
        } else {
            fileSizeFromUri = 0L;
        }
        long j = registry.maxFileSize;
        // For example, with a limit of 1000, a 1200-byte file is dropped and an 800-byte file goes
        // on.
        if (j == 0 || fileSizeFromUri <= j) {
            boolean excluded;
            // The excluded set is read under its own lock because other threads may change it.
            synchronized (registry.excludedUris) {
                excluded = registry.excludedUris.contains(uri);
            }
            if (!excluded) {
                // The task is queued rather than run here, so event delivery is not held up by the
                // work.
                registry.sharedState.execute(new WorkProfileTask(registry, 5, uri, false));
            }
        }
    }
}
