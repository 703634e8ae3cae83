/*
 * Content observer that turns MediaStore change notifications into listener events. A change
 * passes through handleChange to reportMediaFile, which queries the changed URI for its file path
 * and size and reports the path under this observer's id.
 */
package com.norsavia.filemultiobserver;

import android.content.ContentResolver;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import app.io.IoUtils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.atomic.AtomicInteger;

public class MediaStoreObserver extends ContentObserver {
    public final int id;
    public final Context context;
    public final String key;
    public final FileEventListener listener;
    public final ExecutorService executor;
    /**
     * Starts at 0; the registry raises it to 1 on creation and changes it on each acquire and
     * release.
     */
    public final AtomicInteger refCount = new AtomicInteger(0);

    public MediaStoreObserver(Context context, MediaObserverRegistry registry, String key, FileEventListener listener, ExecutorService executor) {
        // Callbacks are delivered on the main thread's looper.
        super(new Handler(Looper.getMainLooper()));
        this.context = context;
        this.key = key;
        this.listener = listener;
        this.executor = executor;
        this.id = registry.nextId();
    }


    /**
     * Reads only the first row. An event is sent only when both path and size are non-null, and
     * the cursor is closed in finally.
     */
    public final void reportMediaFile(Uri uri) {
        Cursor c = null;
        String[] targetCursorFeatures = {
                MediaStore.MediaColumns.DATA,
                MediaStore.MediaColumns.SIZE
        };
        String path = null;
        String size = null;
        try {
            ContentResolver resolver = this.context.getContentResolver();
            c = resolver.query(uri, targetCursorFeatures, null, null, null, null);
            if (c == null) {
                return;
            }
            if (c.moveToFirst()) {
                int index;
                index = c.getColumnIndex(MediaStore.MediaColumns.DATA);
                path = !c.isNull(index) ? c.getString(index) : null;
                index = c.getColumnIndex(MediaStore.MediaColumns.SIZE);
                size = !c.isNull(index) ? c.getString(index) : null;
                if (size != null && path != null) {
                    this.listener.onEvent(EventObserver.EventSource.MediaProviderObserver, this.id, 8, path);
                }
            }
        } finally {
            IoUtils.close(c);
        }

    }

    /**
     * With shouldReport true, as from the callbacks that carry flags, the URI is reported only
     * when flags equal 8; with false, it is always reported. Security, argument and state
     * exceptions from the query are swallowed, so one bad URI does not break the callback.
     */
    public final void handleChange(boolean shouldReport, Uri uri, int flags) {
        if (shouldReport) {
            if (flags == 8) {
                try {
                    this.reportMediaFile(uri);
                } catch (SecurityException ignored) {
                } catch (IllegalArgumentException ignored) {
                } catch (IllegalStateException ignored) {
                }
            }
        } else {
            try {
                this.reportMediaFile(uri);
            } catch (SecurityException ignored) {
            } catch (IllegalArgumentException ignored) {
            } catch (IllegalStateException ignored) {
            }
        }

    }

    @Override
    public final void onChange(boolean selfChange, Uri uri) {
        super.onChange(selfChange, uri);
        // The plain callback carries no flags, so it passes false to skip the flag check.
        this.handleChange(false, uri, 0);
    }
}
