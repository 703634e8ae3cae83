/*
 * Reacts to change events under one content-URI tree and queues changed files for scanning. Masks
 * 1024 and 2048 remove this observer from its registry. A mask with bit 256 creates a child
 * observer through observeUri, but only when bit 1073741824 is also set. Any other mask counts as
 * a file change: the code builds the file's content URI, checks its size against maxFileSize when
 * a limit is set, skips excluded URIs and queues a WorkProfileTask on the shared holder.
 */
package app.storage.observer;

import android.database.Cursor;
import android.net.Uri;

import com.norsavia.filemultiobserver.PathObserver;

import app.io.StreamUtils;
import app.sync.WorkProfileTask;

/**
 * Observer for a content URI tree; resolves file sizes through ContentProvider queries.
 */
public final class UriObserver extends PathObserver {

    public final TreeUriRegistry owner;

    public UriObserver(String path, TreeUriRegistry registry, TreeUriRegistry listener) {
        super(path, registry);
        this.owner = listener;
    }

    @Override
    public final void onEvent(int mask, String relativePath) {
        TreeUriRegistry manager = this.owner;
        // Events without a relative path are ignored.
        if (relativePath == null) {
            return;
        }
        if (mask == 1024 || mask == 2048) {
            // The observer stops itself only if it was still registered under its own tree URI.
            if (manager.observers.remove(Uri.parse(this.path)) != null) {
                stopObserving(false);
            }
        } else if ((mask & 256) != 0) {
            if ((mask & 1073741824) != 0) {
                manager.observeUri(Uri.parse(this.path + "%2F" + relativePath));
            }
        } else {
            // The relative path is appended to this tree URI to form the content URI of the changed file.
            Uri fileUri = Uri.parse(this.path + "%2F" + relativePath);
            long fileSize = 0;
            // The provider is queried only when a limit is set; no row or a null size leaves 0,
            // which passes any limit. With a limit of 1000, a size of 1500 skips the file.
            if (manager.maxFileSize != 0) {
                Cursor cursor = manager.context.getContentResolver().query(fileUri, null, null, null, null, null);
                if (cursor != null) {
                    try {
                        if (cursor.moveToFirst()) {
                            int columnIndex = cursor.getColumnIndex("_size");
                            if (!cursor.isNull(columnIndex)) {
                                fileSize = cursor.getLong(columnIndex);
                            }
                        }
                    } catch (IllegalArgumentException iae) {
                        // An IllegalArgumentException drops the event once the cursor is closed;
                        // any other throwable is thrown again after closing.
                        StreamUtils.closeQuietly(cursor);
                        return;
                    } catch (Throwable th) {
                        StreamUtils.closeQuietly(cursor);
                        throw th;
                    }
                }
                StreamUtils.closeQuietly(cursor);
            }
            long maxSize = manager.maxFileSize;
            if (maxSize == 0 || fileSize <= maxSize) {
                boolean excluded;
                synchronized (manager.excludedUris) {
                    excluded = manager.excludedUris.contains(fileUri);
                }
                if (!excluded) {
                    // The scan request is queued through the holder both registries share, not run
                    // on this callback.
                    manager.sharedState.execute(new WorkProfileTask(manager, 4, fileUri, false));
                }
            }
        }
    }
}
